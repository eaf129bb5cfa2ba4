package com.obveto.client;

public class StringFieldBinding extends BaseView<String> {

	@Override
	public void saveState(Account state) {
		state.setNote(control.hasValue() ? control.getValue2() : null);
	}

	@Override
	public void onStop(MarketSubmission item) {
		item.setValue(control.hasValue() ? control.getValue2() : null);
	}

	@Override
	public void onStart(MarketSubmission item) {
		control.setValue2(item.getValue());
	}

	@Override
	public void loadState(Account state) {
		control.setValue2(state.getNote());
	}

	public StringFieldBinding() {
		super(new IconField());
	}

}
