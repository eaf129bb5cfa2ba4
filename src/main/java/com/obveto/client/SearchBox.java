package com.obveto.client;

import javafx.event.ActionEvent;
import javafx.scene.control.TextField;

/**
 * A search field that can run its action on every change of its text, not only on Enter.
 */
public class SearchBox extends TextField {

    /**
     * From now on, every change of the text fires the field's action.
     */
    public void fireOnTextChange() {
        textProperty().addListener((observable, oldValue, newValue) -> fireEvent(new ActionEvent()));
    }
}
