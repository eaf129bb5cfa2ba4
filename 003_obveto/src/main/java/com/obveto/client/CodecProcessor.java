package com.obveto.client;

import org.apache.log4j.Logger;

public abstract class CodecProcessor<T> {

    private static final Logger logger = Logger.getLogger(CodecProcessor.class);
    public FieldEditor<T> codec;

    public abstract void write(TaskRecord task);

    public final FieldEditor<T> getCodec() {
        return codec;
    }

    public CodecProcessor(FieldEditor<T> codec) {
        this.codec = codec;
    }

    public abstract void read(TaskRecord task);

    public final String serialize() {
        logger.debug(getClass() + ClientException4.decode("") + codec.getValue2());
        return codec.getBinding().convert(codec.getValue2());
    }
}
