package com.obveto.client;

/**
 * A keyed row: its value is kept in a record's values under {@link #columnKey()}. The app's own record has no such
 * entry, so reading and writing it does nothing.
 *
 * @param <T> the value type of the row
 */
public abstract class ColumnBinding<T> extends AbstractHandler<T> {

    public ColumnBinding(FieldEditor<T> row) {
        super(row);
    }

    /** The key under which the value is kept. */
    public abstract String columnKey();

    @Override
    public void write(TaskRecord task) {
    }

    @Override
    public void read(TaskRecord task) {
    }

    @Override
    public void readRecord(SubmitRecord record) {
        readKeyed(record, columnKey());
    }

    @Override
    public void writeRecord(SubmitRecord record) {
        writeKeyed(record, columnKey());
    }
}
