/*
 * Binds a submission's outputs list to an ActionRow control. load copies getOutputs into the
 * control, and save writes the control's getValue2 back with setOutputs. The response and error
 * callbacks are left empty.
 */
package com.obveto.client;

import java.util.List;

/**
 * 设置为字符串列表的设置项
 * 
 */
public class StringListPreference extends DataBinding<List<String>> {

	public StringListPreference() {
		super(new ActionRow());
	}

	@Override
	public void load(Submission submission) {
		control.setValue(submission.getOutputs());
	}

	@Override
	public void save(Submission submission) {
		submission.setOutputs(control.getValue2());
	}

	@Override
	public void handleResponse(UserProfile context) {
		
	}

	@Override
	public void handleError(UserProfile context) {
		
	}
}
