/*
 * Binds one text field to a string value, copying it in from parameters or saved state and back
 * out, with null written when the field has no value.
 */
package com.obveto.client;

public class StringValueBinding extends BaseView<String> {

	public StringValueBinding() {
		super(new TextFieldItem(DigestUtil.xorDecode("")));
	}

	@Override
	public void saveState(Account state) {
		state.setValue(control.hasValue() ? control.getValue2() : null);
	}

	@Override
	public void onStart(MarketSubmission params) {
		control.setValue2(params.getValue());
	}

	@Override
	public void loadState(Account state) {
		control.setValue2(state.getValue());
	}

	@Override
	public void onStop(MarketSubmission params) {
		params.setValue(control.hasValue() ? control.getValue2() : null);
	}

}
