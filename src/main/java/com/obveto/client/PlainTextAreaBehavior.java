/*
 * A text area behavior whose empty contextMenuRequested override leaves right-click requests
 * unhandled, so no context menu appears.
 */
package com.obveto.client;

import com.sun.javafx.scene.control.behavior.TextAreaBehavior;

import javafx.scene.control.TextArea;
import javafx.scene.input.ContextMenuEvent;

/**
 * 不弹出右键菜单的文本域行为。
 */
public class PlainTextAreaBehavior extends TextAreaBehavior {


    public PlainTextAreaBehavior(TextArea control) {
        super(control);
    }

    @Override
    public void contextMenuRequested(ContextMenuEvent event) {

    }
}
