package com.obveto.client;

import javafx.event.Event;
import javafx.scene.control.TextInputControl;
import javafx.scene.input.ContextMenuEvent;

/** Small helpers for controls. */
public class ControlUtils {

    private ControlUtils() {
    }

    /** Gives a text input the program's quiet behaviour: no context menu (as QuietTextFieldBehavior). */
    public static void applyCustomSkin(TextInputControl input) {
        input.addEventFilter(ContextMenuEvent.CONTEXT_MENU_REQUESTED, Event::consume);
    }
}
