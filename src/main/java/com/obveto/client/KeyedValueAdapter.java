package com.obveto.client;

/**
 * A keyed setting: the row's value is kept in the submission's values (Submission.getProperties)
 * under {@link #getKey()}, and in the app's profile attributes under the same key.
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
    public void onStart(MarketSubmission account) {
        control.setValue2((T) account.getProperties().get(getKey()));
    }

    @Override
    public void onStop(MarketSubmission account) {
        account.getProperties().put(getKey(), control.hasValue() ? control.getValue2() : null);
    }

    /** In the app's profile the value is kept in its attributes under the same key. */
    @Override
    @SuppressWarnings("unchecked")
    public void onLoad(Account account) {
        control.setValue2((T) account.getAttributes().get(getKey()));
    }

    @Override
    public void onSave(Account account) {
        account.getAttributes().put(getKey(), control.hasValue() ? control.getValue2() : null);
    }
}
