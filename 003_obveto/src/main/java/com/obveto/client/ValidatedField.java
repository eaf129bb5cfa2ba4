package com.obveto.client;

public abstract class ValidatedField<T> {

    private boolean required;

    public boolean isRequired() {
        return required;
    }

    public String validate(T value) {
        if (required && value == null) {
            return DocType.decodeText("");
        }
        return null;
    }

    public ValidatedField(boolean required) {
        this.required = required;
    }

    public static int measureWidth(String text, int cjkWeight) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (TextCheck.isCjkOrPunctuation(ch)) {
                width += cjkWeight;
            } else {
                width++;
            }
        }
        return width;
    }
}
