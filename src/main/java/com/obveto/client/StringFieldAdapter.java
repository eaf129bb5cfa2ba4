/*
 * Connects one ServerField to two properties: write and read move a TaskRecord's location into and
 * out of the field, while readRecord and writeRecord do the same for a SubmitRecord's contact
 * email.
 */
package com.obveto.client;

public class StringFieldAdapter extends AbstractHandler<String> {
    public StringFieldAdapter() {
        super(new ServerField());
    }

    @Override
    public void write(TaskRecord app) {
        field.setValue(app.getLocation());
    }

    @Override
    public void read(TaskRecord app) {
        app.setLocation(field.getValue());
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
