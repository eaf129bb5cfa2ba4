package com.obveto.client;

import org.apache.log4j.Logger;

public abstract class CodecProcessor<T> {

    private static final Logger logger = Logger.getLogger(CodecProcessor.class);
    public FieldEditor<T> editor;

    public abstract void write(TaskRecord task);

    public final FieldEditor<T> getEditor() {
        return editor;
    }

    public CodecProcessor(FieldEditor<T> editor) {
        this.editor = editor;
    }

    public abstract void read(TaskRecord task);

    public final String serialize() {
        logger.debug(getClass() + ClientException4.decode("") + editor.getValue2());
        return editor.getBinding().convert(editor.getValue2());
    }
}
