/*
 * Checks an integer field value and returns an error text, or null when the value is valid: null
 * or a value below 1 gets one message, and a value with no category for the set market's count
 * gets another.
 */
package com.obveto.client;

import com.obveto.submit.core.exception.HttpException;

public class MarketIdValidator extends ValidatedField<Integer> {
	private RecordItem market;

	@Override
	public String validate(Integer value) {
		if(value == null || value < 1) return HttpException.decodeHttpText("");
		// The category check runs only after setMarket has been called; without a market, any
		// positive value passes.
		if(market != null && !MarketCategories.findByKindAndLevel(market.getCount(), value).isPresent()) return ToggleIcon.decode("");
		return null;
	}
	public MarketIdValidator() {
		super(true);
	}
	public RecordItem getMarket() {
		return market;
	}
	public void setMarket(RecordItem market) {
		this.market = market;
	}

}
