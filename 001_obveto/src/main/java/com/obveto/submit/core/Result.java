package com.obveto.submit.core;

/**
 * 返回结果父类
 */
public interface Result {
	
	/**获取错误描述信息*/
	public String getErrorDesc();
	
	/**获取用户可读的错误信息*/
	public String getUserDesc(); 
	
	/**获取结果状态码*/
	public int getStatus();
	
}
