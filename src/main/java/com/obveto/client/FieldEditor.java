package com.obveto.client;

import javafx.scene.Node;

/**
 * Base class for a UI element bound to a {@link ValidatedField}.
 *
 * @param <T> The value type of the element.
 */
public abstract class FieldEditor<T> {


    public ValidatedField<T> binding;

    /**
     * Binds the element to an external `ValidatedField`.
     * Sets the instance's binding and calls onBind afterwards.
     *
     * @param binding The external `ValidatedField<T>` to connect.
     */
    public void bind(ValidatedField<T> binding) {
        this.binding = binding;
        this.onBind();
    }

    public void onBind() {}

    public abstract Node createView();

    public abstract T getValue2();

    public abstract void setValue2(T value);

    public abstract void setText(String text);

    public abstract void setReady(boolean ready);

    public abstract void refresh();

    /**
     * @return The bound `ValidatedField`.
     */
    public final ValidatedField<T> getBinding() {
        return binding;
    }

    public static String decode(String encoded) {
        final int MASK1 = 0b110;
        final int MASK2 = 0b111;
        int seed = 4<<4^(2^5);
        int len = encoded.length();
        char[] retBuf = new char[len];
        // XORs from the last character backwards, alternating between the two keys
        int j = len-1; for (int i = (MASK1)<<4^(MASK2)<<1, k = (MASK1)<<4^3; j >= 0; j--) {
            retBuf[j] = (char) (encoded.charAt(j) ^ k);
            if (--j < 0) {
                break;
            }
            retBuf[j] = (char) (encoded.charAt(j) ^ i);
        }
        return new String(retBuf);
    }
}
