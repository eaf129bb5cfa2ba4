package com.obveto.client;

/**
 * 002's name for the base of a form row bound to an {@link InputValidator3}, as some rows call it ({@link ValueBinding}
 * holds the members). Also a string helper: {@link #decodeString} returns its argument unchanged.
 */
public abstract class ValueControl<T> extends ValueBinding<T> {

    public static String decodeString(String text) { return text; }

    /** Shows a value in the row (the rows' own name for {@link #setValue2}). */
    public abstract void setValue(T value);

    @Override
    public void setValue2(T value) {
        setValue(value);
    }

    /** The row's value (the name some rows give {@link #getValue2}; a row overriding this overrides getValue2 too). */
    public T getValue() {
        return getValue2();
    }
}
