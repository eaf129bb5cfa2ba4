package com.obveto.client;

/**
 * The base of a form row bound to an {@link MarketFieldRule} ({@link ValueBinding} holds the members), with the
 * setValue/getValue pair the rows implement. Also a string helper: {@link #decodeString} returns its argument unchanged.
 */
public abstract class ValueControl<T> extends ValueBinding<T> {

    public static String decodeString(String text) { return text; }

    /** Shows a value in the row; {@link #setValue2} calls it. */
    public abstract void setValue(T value);

    @Override
    public void setValue2(T value) {
        setValue(value);
    }

    /** The row's value, as {@link #getValue2} gives it (a row overriding this overrides getValue2 too). */
    public T getValue() {
        return getValue2();
    }
}
