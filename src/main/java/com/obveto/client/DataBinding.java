package com.obveto.client;

/**
 * A listing field's bound row ({@link AbstractHandler}): the value moves between the row and a {@link Submission}
 * (load/save) and the user's {@link UserProfile} (handleResponse/handleError). The records that AbstractHandler itself
 * takes (TaskRecord, SubmitRecord) are left as they are.
 *
 * @param <T> the value type of the row
 */
public abstract class DataBinding<T> extends AbstractHandler<T> {

    /** The row under the names the bindings use (the same object as {@link #field}). */
    public LabeledRow<T, ?> component;
    public LabeledRow<T, ?> control;
    public LabeledRow<T, ?> input;

    public DataBinding(FieldEditor<T> row) {
        super(row);
        component = field;
        control = field;
        input = field;
    }

    /** Shows the submission's value in the row. */
    public abstract void load(Submission submission);

    /** Writes the row's value into the submission. */
    public abstract void save(Submission submission);

    /** Shows the profile's value in the row (by default as {@link #load(UserProfile)}). */
    public void handleResponse(UserProfile profile) {
        load(profile);
    }

    /** Writes the row's value into the profile (by default as {@link #save(UserProfile)}). */
    public void handleError(UserProfile profile) {
        save(profile);
    }

    public void load(UserProfile profile) {
    }

    public void save(UserProfile profile) {
    }

    @Override
    public void write(TaskRecord task) {
    }

    @Override
    public void read(TaskRecord task) {
    }

    @Override
    public void readRecord(SubmitRecord record) {
    }

    @Override
    public void writeRecord(SubmitRecord record) {
    }
}
