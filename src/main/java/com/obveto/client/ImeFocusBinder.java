package com.obveto.client;

import com.obveto.view.control.ime.Imm32;
import com.sun.jna.Pointer;

import javafx.scene.control.TextInputControl;

public class ImeFocusBinder {
    private static final String contextKey = FileFilterSpec.decodeKey("");
    private static final String handleKey = ItemModel.decodeString("");

    private ImeFocusBinder() {
    }

    // Detaches the input method while the control is focused and restores the previous context on blur.
    public static void install(TextInputControl control) {
        control.focusedProperty().addListener(observable -> {
            if (control.isFocused()) {
                Pointer hwnd = NativeWindows.getWindowPointer(control.getScene().getWindow());
                int previous = Imm32.ImmAssociateContext(hwnd, 0);
                control.getProperties().put(contextKey, previous);
                control.getProperties().put(handleKey, hwnd);
                return;
            }

            if (!control.getProperties().containsKey(contextKey)) {
                return;
            }

            int previous = (Integer) control.getProperties().get(contextKey);
            Pointer hwnd = (Pointer) control.getProperties().get(handleKey);
            Imm32.ImmAssociateContext(hwnd, previous);
        });
    }
}
