/*
 * Defines the two operations a login provider must supply: signing in with a user name and
 * password, and checking whether a cookie string is still active.
 */
package com.obveto.submit.core;

import com.obveto.submit.core.model.CheckCookieResult;
import com.obveto.submit.core.model.LoginResult;

public interface Loginable {
	/**
	 * 登录
	 */
	public LoginResult login(String userName , String password);
	
	/**
	 * 检测cookie是否生效
	 */
	public CheckCookieResult isCookieActive(String cookie);

}
