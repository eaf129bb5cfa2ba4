package com.obveto.submit.core;

import com.obveto.submit.core.model.CheckCookieResult;
import com.obveto.submit.core.model.LoginResult;

public interface Loginable{
	/**
	 * 使用账户密码登录市场的方法
	 */
    public LoginResult login(String username, String password);

	/**
	 * 使用cookie登录市场的方法
	 */
	public CheckCookieResult isCookieActive(String cookie);
}
