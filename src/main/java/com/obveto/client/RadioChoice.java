/*
 * A labeled row of radio buttons, one per option string, all in one ToggleGroup so at most one is
 * selected; the selected button's text is the row's value, and each selection change is validated
 * through binding and then announced with notifyChanged.
 */
package com.obveto.client;

import java.util.List;

import javafx.geometry.Pos;
import javafx.scene.control.RadioButton;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleGroup;

public class RadioChoice extends LabeledRow<String, ValidatedField<String>> {


    private ToggleGroup group = new ToggleGroup();

    @Override
    public void setValue(String val) {
        select(val);
    }

    @Override
    public String getValue2() {
        RadioButton selectedRadioButton = (RadioButton) group.getSelectedToggle();
        if (selectedRadioButton != null) {
            return selectedRadioButton.getText();
        }
        return null;
    }

    public void select(String option) {
        for (Toggle toggle : group.getToggles()) {
            RadioButton rb = (RadioButton) toggle;
            // An option that matches no button, including null, leaves every button unselected;
            // with duplicate texts the group keeps only the last matching button selected.
            rb.setSelected(rb.getText().equals(option));
        }
    }

    public RadioChoice(String label, List<String> options) {
        super(label);
        container.setAlignment(Pos.CENTER_LEFT);
        container.setSpacing(23);

        for (String s : options) {
            RadioButton rb = new RadioButton(s);
            rb.setToggleGroup(group);
            container.getChildren().add(rb);
        }
        // Fires for changes made by select as well as by clicks; a null validation result
        // refreshes the row, otherwise the message replaces the row's text.
        group.selectedToggleProperty().addListener(observable -> {
            String message;
            if ((message = binding.validate(getValue2())) == null) {
                refresh();
            } else {
                setText(message);
            }
            notifyChanged();
        });
    }

    @Override
    public void setReady(boolean enabled) {
        for (Toggle toggle : group.getToggles()) {
            RadioButton rb = (RadioButton) toggle;
            rb.setDisable(!enabled);
        }
    }
}
