package com.obveto.submit.core.model;

import com.obveto.submit.core.Result;

/** What a market plug-in answers to a submission. */
public class SubmitResult implements Result {

	public enum SubmitState {
		SUCCESS, FAIL, EXCEPTION
	}

	private final SubmitState state;
	private final String userDesc;
	private final String errorDesc;

	public SubmitResult(SubmitState state, String userDesc, String errorDesc) {
		this.state = state;
		this.userDesc = userDesc;
		this.errorDesc = errorDesc;
	}

	public SubmitState getState() {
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
