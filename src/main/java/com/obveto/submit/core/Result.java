/*
 * Contract for a submission result: status code, user-friendly message and error-log description.
 */
package com.obveto.submit.core;

public interface Result {
	/**
	 * 提交状态
	 */
    public int getStatus();
    
    /**
     * 用户友好语
     */
    public String getUserDesc();
    
    /**
     * 错误日志描述
     */
    public String getErrorDesc();
    
}
