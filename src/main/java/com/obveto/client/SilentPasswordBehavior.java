package com.obveto.client;

import com.sun.javafx.scene.control.behavior.PasswordFieldBehavior;

import javafx.scene.control.PasswordField;
import javafx.scene.input.ContextMenuEvent;

public class SilentPasswordBehavior extends PasswordFieldBehavior {

    public SilentPasswordBehavior(PasswordField control) {
        super(control);
    }

    @Override
    public void contextMenuRequested(ContextMenuEvent event) {
    }

}
