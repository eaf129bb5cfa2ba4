package com.obveto.client;

import com.sun.javafx.scene.control.behavior.TextFieldBehavior;

import javafx.scene.control.TextField;
import javafx.scene.input.ContextMenuEvent;

public class QuietTextFieldBehavior extends TextFieldBehavior {

	public QuietTextFieldBehavior(TextField textField) {
		super(textField);
	}

	@SuppressWarnings("unused")
	@Override
	public void contextMenuRequested(ContextMenuEvent e) {
		// Intentionally empty so that no context menu is shown
	}
}
