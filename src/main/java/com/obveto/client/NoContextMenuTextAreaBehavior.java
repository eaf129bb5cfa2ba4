/*
 * A TextArea behavior whose contextMenuRequested override does nothing, so context-menu requests
 * on the area are swallowed instead of handled by the inherited TextAreaBehavior.
 */
package com.obveto.client;

import com.sun.javafx.scene.control.behavior.TextAreaBehavior;

import javafx.scene.control.TextArea;
import javafx.scene.input.ContextMenuEvent;

public class NoContextMenuTextAreaBehavior extends TextAreaBehavior {

	public NoContextMenuTextAreaBehavior(TextArea control) {
		super(control);
	}

	@Override
	public void contextMenuRequested(ContextMenuEvent e) {
	}
}
