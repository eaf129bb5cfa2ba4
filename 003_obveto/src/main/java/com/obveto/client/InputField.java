package com.obveto.client;

import javafx.scene.control.TextField;

/** A single-line text input (001's files call it TextInputField when they build it bare). */
public class InputField extends TextField {

    public InputField() {
        super();
    }

    public InputField(String text) {
        super(text);
    }
}
