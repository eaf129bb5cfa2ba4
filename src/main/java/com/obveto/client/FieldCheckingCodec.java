package com.obveto.client;

import org.apache.log4j.Logger;

/**
 * Wraps the converter of a model type: a missing record stays missing,
 * and a record read back without any field is reported before it is converted.
 */
public class FieldCheckingCodec<T> implements Converter<T> {

    private static final Logger LOG = Logger.getLogger(FieldCheckingCodec.class);

    private final Converter<T> converter;

    public FieldCheckingCodec(Converter<T> converter) {
        this.converter = converter;
    }

    @Override
    public DataMap convert(T source) {
        return source == null ? null : converter.convert(source);
    }

    @Override
    public T revert(DataMap json) {
        if (json == null) {
            return null;
        }
        if (json.isEmpty()) {
            LOG.warn(FileUtil.unscramble("") + converter.getClass().getName());
        }
        return converter.revert(json);
    }
}
