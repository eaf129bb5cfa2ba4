/*
 * Abstract base for a control that edits one typed value tied to a MarketFieldRule. Subclasses
 * supply the view, value access, checked state, editability, reset and messages. Setting the
 * binding triggers refresh, and fireAction raises a PayloadEvent from the view that carries this
 * binding.
 */
package com.obveto.client;

import javafx.scene.Node;

public abstract class ValueBinding<T> {

    public abstract Node getView();

    public MarketFieldRule<T> binding;

    public void setBinding(MarketFieldRule<T> binding) {
        this.binding = binding;
        // refresh does nothing here, so only subclasses that override it react to a new binding.
        refresh();
    }

    public final MarketFieldRule<T> getBinding() {
        return binding;
    }

    public abstract void showMessage(String s);

    public void refresh() {
    }

    public final void fireAction() {
        getView().fireEvent(new PayloadEvent(PayloadEvent.PAYLOAD_EVENT_TYPE, this));
    }

    // XORs the characters from the end with two alternating keys
    public static String decodeString(String in) {
        final int key0 = 5;
        final int key1 = (3 ^ 5) << 4 ^ 3 ^ (2 << 2);
        int length = in.length();
        int i = length - 1;
        char[] out = new char[length];
        // For an odd length, the first character also takes key1.
        while (i >= 0) {
            out[i] = (char) (in.charAt(i--) ^ key1);
            if (i < 0) {
                break;
            }
            out[i] = (char) (in.charAt(i--) ^ key0);
        }

        return new String(out);
    }

    public abstract void setChecked(boolean b);

    public abstract boolean hasValue();

    public abstract void setValue2(T value);

    public abstract T getValue2();

    public abstract void reset();

    public abstract void setEditable(boolean b);

    /**
     * Returns its argument unchanged.
     */
    public static String I(String text) { return text; }
}
