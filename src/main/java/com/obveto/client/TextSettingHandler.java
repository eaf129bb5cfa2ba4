package com.obveto.client;

public class TextSettingHandler extends AbstractHandler<String> {
    public TextSettingHandler() {
        super(new TextAreaField(StringUtils2.xorDecode("")));
    }

    @Override
    public void write(TaskRecord record) {
        field.setValue(record.getOwner());
    }

    @Override
    public void read(TaskRecord record) {
        record.setOwner(field.getValue2());
    }

    @Override
    public void writeRecord(SubmitRecord submitRecord) {
        submitRecord.setCode(field.getValue2());
    }

    @Override
    public void readRecord(SubmitRecord submitRecord) {
        field.setValue(submitRecord.getCode());
    }
}
