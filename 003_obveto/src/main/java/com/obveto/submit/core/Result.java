package com.obveto.submit.core;

public interface Result {
	/**
	 * 获取前端用户可以看到的描述
	 * @return 前端用户可以看到的描述
	 */
	public String getUserDesc();
	
	/**
	 * 获取上传文件返回的状态码
	 * @return 返回的状态码
	 */
	public int getStatus();
	/**
	 * @return 出错时候的错误描述
	 */
	public String getErrorDesc();
}
