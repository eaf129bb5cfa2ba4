/*
 * Copies one string field between the binding and the record. onStart and loadState fill the
 * binding from a MarketSubmission or Account, and onStop and saveState write it back, storing null
 * when the binding has no value.
 */
package com.obveto.client;

public class StringControl extends BaseView<String> {

    public StringControl() {
        super(new ValueWrapper(SessionToken.xorDecodeText("")));
    }

    @Override
    public void onStart(MarketSubmission a) {
        binding.setValue2(a.getFieldValue());
    }

    @Override
    public void onStop(MarketSubmission a) {
        a.setFieldValue(binding.hasValue() ? binding.getValue2() : null);
    }

    @Override
    public void saveState(Account a) {
        a.setFieldValue(binding.hasValue() ? binding.getValue2() : null);
    }

    @Override
    public void loadState(Account a) {
        binding.setValue2(a.getFieldValue());
    }
}
