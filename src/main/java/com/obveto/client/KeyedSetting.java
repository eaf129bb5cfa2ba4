package com.obveto.client;

/**
 * A keyed setting: the row's value is kept in the user's profile
 * attributes under {@link #getKey()}; a submission does not hold it unless a subclass says so.
 *
 * @param <T> the value type of the row
 */
public abstract class KeyedSetting<T> extends DataBinding<T> {

    public KeyedSetting(FieldEditor<T> row) {
        super(row);
    }

    /** The key under which the value is kept. */
    public abstract String getKey();

    @Override
    public void load(Submission submission) {
    }

    @Override
    public void save(Submission submission) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleResponse(UserProfile profile) {
        field.setValue((T) profile.getAttributes().get(getKey()));
    }

    @Override
    public void handleError(UserProfile profile) {
        profile.getAttributes().put(getKey(), field.getValue());
    }

    /** In a market's record (the listing editor's) the value is kept under the same key, as ColumnBinding does. */
    @Override
    public void readRecord(SubmitRecord record) {
        readKeyed(record, getKey());
    }

    @Override
    public void writeRecord(SubmitRecord record) {
        writeKeyed(record, getKey());
    }
}
