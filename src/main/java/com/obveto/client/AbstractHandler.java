package com.obveto.client;

/**
 * A listing field's row bound to the records it is kept in: {@link #write}/{@link #read} move the value between the
 * row and the app's {@link TaskRecord}, {@link #readRecord}/{@link #writeRecord} between the row and a market's
 * {@link SubmitRecord}.
 *
 * @param <T> the value type of the row
 */
public abstract class AbstractHandler<T> extends CodecProcessor<T> {

    /** The row, as its own type (the same object as {@link #editor}). */
    public LabeledRow<T, ?> field;

    @SuppressWarnings("unchecked")
    public AbstractHandler(FieldEditor<T> row) {
        super(row);
        this.field = (LabeledRow<T, ?>) row;
    }

    /** Shows the record's value in the row. */
    public abstract void readRecord(SubmitRecord record);

    /** Writes the row's value into the record. */
    public abstract void writeRecord(SubmitRecord record);

    /** Shows the value the record keeps under the key (keyed rows: ColumnBinding, KeyedSetting). */
    @SuppressWarnings("unchecked")
    protected void readKeyed(SubmitRecord record, String key) {
        field.setValue(record.getValues() == null ? null : (T) record.getValues().get(key));
    }

    /** Keeps the row's value in the record under the key. */
    protected void writeKeyed(SubmitRecord record, String key) {
        if (record.getValues() == null) {
            record.setValues(new DataMap());
        }
        record.getValues().put(key, field.getValue2());
    }
}
