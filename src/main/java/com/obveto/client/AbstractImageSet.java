package com.obveto.client;

import java.util.List;

/**
 * A file-path rule ({@link FilePathRule}) whose value is taken as a plain object: whether it passes, its error and
 * the value to store ({@link ValueResolver}).
 */
public abstract class AbstractImageSet extends FilePathRule<Object> {

    public AbstractImageSet(boolean required, List<UploadValidator> items) {
        super(required, items);
    }

    public abstract boolean isValid(Object value);

    /** The error for a value, or null when it passes. */
    public abstract String lookup(Object value);

    /** The value to store for an accepted one. */
    public abstract String convert(Object value);

    @Override
    public String validate(Object value) {
        return lookup(value);
    }
}
