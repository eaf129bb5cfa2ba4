package com.obveto.submit.core.model;

import com.obveto.submit.core.Result;

/** What a market plug-in answers when asked whether a kept session cookie still works. */
public class CheckCookieResult implements Result {

	public enum CheckCookieState {
		OK, UNACTIVE, FAIL
	}

	private final CheckCookieState state;
	private final String userDesc;
	private final String errorDesc;

	public CheckCookieResult(CheckCookieState state, String userDesc, String errorDesc) {
		this.state = state;
		this.userDesc = userDesc;
		this.errorDesc = errorDesc;
	}

	public CheckCookieState getState() {
		return state;
	}

	@Override
	public int getStatus() {
		return state.ordinal();
	}

	@Override
	public String getUserDesc() {
		return userDesc;
	}

	@Override
	public String getErrorDesc() {
		return errorDesc;
	}
}
