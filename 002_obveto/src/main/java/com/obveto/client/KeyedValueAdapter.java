package com.obveto.client;

/**
 * 002's keyed setting (001 KeyedSetting, 003 ColumnBinding): the row's value is kept in the submission's values
 * under {@link #getKey()}; the app's record holds none.
 *
 * @param <T> the value type of the row
 */
public abstract class KeyedValueAdapter<T> extends BaseView<T> {

    public KeyedValueAdapter(ValueControl<T> row) {
        super(row);
    }

    /** The key under which the value is kept. */
    public abstract String getKey();

    @Override
    @SuppressWarnings("unchecked")
    public void onStart(Account2 account) {
        control.setValue2(account.getValues() == null ? null : (T) account.getValues().get(getKey()));
    }

    @Override
    public void onStop(Account2 account) {
        if (account.getValues() == null) {
            account.setValues(new DataMap());
        }
        account.getValues().put(getKey(), control.hasValue() ? control.getValue2() : null);
    }
}
