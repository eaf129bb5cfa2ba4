package com.obveto.client;

public class StringFieldAdapter extends AbstractHandler<String> {
    public StringFieldAdapter() {
        super(new ServerField());
    }

    @Override
    public void write(TaskRecord book) {
        field.setValue(book.getLocation());
    }

    @Override
    public void read(TaskRecord book) {
        book.setLocation(field.getValue());
    }

    @Override
    public void writeRecord(SubmitRecord record) {
        record.setContactEmail(field.getValue());
    }

    @Override
    public void readRecord(SubmitRecord record) {
        field.setValue(record.getContactEmail());
    }
}
