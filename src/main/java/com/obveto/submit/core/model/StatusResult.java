package com.obveto.submit.core.model;

import com.obveto.submit.core.Result;

/** What a market plug-in answers to a status query for an app: where the app stands on the market. */
public class StatusResult implements Result {

	public enum StatusState {
		ONSALE, OFFSALE, REVIEW, REJECT, NOAPP, CLAIM, UNPUBLISH, EXCEPTION
	}

	private final StatusState state;
	private final String userDesc;
	private String errorDesc;

	public StatusResult(StatusState state, String message) {
		this.state = state;
		this.userDesc = message;
	}

	public StatusResult(StatusState state, String message, String errorDesc) {
		this(state, message);
		this.errorDesc = errorDesc;
	}

	public StatusState getState() {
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

	public void setErrorDesc(String errorDesc) {
		this.errorDesc = errorDesc;
	}
}
