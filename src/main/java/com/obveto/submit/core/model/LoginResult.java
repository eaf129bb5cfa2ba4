package com.obveto.submit.core.model;

import com.obveto.submit.core.Result;

/**
 * What a market plug-in answers to a login: the state, the user's message, the error log text and, on success,
 * the session cookie the client keeps for the account.
 */
public class LoginResult implements Result {

	public enum LoginState {
		SUCCESS, LOGIN_ERROR, EXCEPTION, NEEDPROXY, USERNAME_PASSWORD_ERROR, USERNAME_ERROR, VERIFYCODE_ERROR,
		NOT_DEVELEPER, USER_LOCKED, DEVELEPER_REVIEW, DEVELEPER_REJECT, ACCOUNT_NO_VERIFY
	}

	private final LoginState loginState;
	private final String userDesc;
	private final String errorDesc;
	private String cookie;

	public LoginResult(LoginState loginState, String userDesc, String errorDesc) {
		this.loginState = loginState;
		this.userDesc = userDesc;
		this.errorDesc = errorDesc;
	}

	public LoginResult(LoginState loginState, String userDesc, String errorDesc, String cookie) {
		this(loginState, userDesc, errorDesc);
		this.cookie = cookie;
	}

	public LoginState getLoginState() {
		return loginState;
	}

	@Override
	public int getStatus() {
		return loginState.ordinal();
	}

	@Override
	public String getUserDesc() {
		return userDesc;
	}

	@Override
	public String getErrorDesc() {
		return errorDesc;
	}

	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}
}
