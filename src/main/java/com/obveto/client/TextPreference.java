/*
 * Connects one text input field to two models. It copies the field to and from a SubmitRecord's
 * location, and to and from a TaskRecord's description.
 */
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
    public void readRecord(SubmitRecord record)
    {
        field.setValue(record.getLocation());
    }

    /**
     * Despite its name, this copies the field's text into the TaskRecord. write does the reverse.
     */
    @Override
    public void read(TaskRecord app)
    {
        app.setDescription(field.getValue2());
    }

    @Override
    public void write(TaskRecord app)
    {
        field.setValue(app.getDescription());
    }
}
