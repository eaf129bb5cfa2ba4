package com.obveto.client;

import javafx.scene.control.TextArea;

/** The program's text area: no context menu, as NoContextMenuTextAreaBehavior. */
public class StyledTextArea extends TextArea {

    public StyledTextArea() {
        this("");
    }

    public StyledTextArea(String text) {
        super(text);
        FieldStyler.apply(this);
    }
}
