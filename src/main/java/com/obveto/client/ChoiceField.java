/*
 * Labeled form row whose input is a drop-down of fixed string choices; setValue and getValue2
 * write and read the combo box directly, and setReady enables or disables it.
 */
package com.obveto.client;

import java.util.List;

import javafx.collections.FXCollections;
import javafx.geometry.Pos;
import javafx.scene.control.ComboBox;

@SuppressWarnings("rawtypes")
public class ChoiceField extends LabeledRow<String, ValidatedField<String>> {

	private ComboBox<String> combo;

	@Override
	public void setReady(boolean ready) {
		combo.setDisable(!ready);
	}

	public ChoiceField(String labelName, List<String> values) {
		super(labelName);
		container.setAlignment(Pos.CENTER_LEFT);
		// The values are copied into a new observable list here, so later changes to the passed
		// list do not reach the drop-down.
		combo = new ComboBox(FXCollections.observableArrayList(values));
		combo.setPrefSize(85, 25);
		container.getChildren().add(combo);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setValue(String itemValue) {
		combo.setValue(itemValue);
	}

	@SuppressWarnings("unchecked")
	@Override
	public String getValue2() {
		return combo.getValue();
	}

}
