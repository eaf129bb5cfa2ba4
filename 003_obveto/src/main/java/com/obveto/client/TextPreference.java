package com.obveto.client;

public class TextPreference extends AbstractHandler<String>
{
    @Override
    public void writeRecord(SubmitRecord submitRecord)
    {
        submitRecord.setLocation(field.getValue2());
    }

    public TextPreference()
    {
        super(new TextInputField(MainPane.unscramble("")));
    }

    @Override
    public void readRecord(SubmitRecord appState)
    {
        field.setValue(appState.getLocation());
    }

    @Override
    public void read(TaskRecord bookInfo)
    {
        bookInfo.setDescription(field.getValue2());
    }

    @Override
    public void write(TaskRecord bookInfo)
    {
        field.setValue(bookInfo.getDescription());
    }
}
