package com.obveto.client;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;

public class LabeledField extends HBox {
	public final FileChooserPane owner;
	public TextField textField;
	private Button button;

	public LabeledField(FileChooserPane owner, String label) {
		super();
		this.owner = owner;
		setPadding(new Insets(0, 10, 0, 10));
		Label label1 = new Label( new StringBuilder().append(label).append(PagedEntries.decodeText("")).toString() );
		label1.setAlignment(Pos.CENTER_RIGHT);
		label1.setPrefSize(100, 30);
		textField = new TextField();
		textField.setPrefSize(300, 30);
		getChildren().addAll(label1, textField);
	}

	public LabeledField(FileChooserPane owner, String label, String buttonText) {
		super();
		this.owner = owner;
		setPadding(new Insets(0, 10, 0, 10));
		Label label1 = new Label( new StringBuilder().append(label).append(ThreadUtil.xorText("")).toString() );
		label1.setAlignment(Pos.CENTER_RIGHT);
		label1.setPrefSize(100, 30);
		button = new Button(buttonText);
		button.setPrefSize(300, 30);
		button.getStyleClass().addAll(PagedEntries.decodeText(""), ThreadUtil.xorText(""));
		getChildren().addAll(label1, button);
	}

	public void setAction(EventHandler<ActionEvent> event) {
		if(button != null)
			button.setOnAction(event);
	}

	public String getValue() {
		return textField.getText().trim();
	}

	public void setValue(String text) {
		if(button == null) {
			textField.setText(text);
		}else {
			button.setText(text);
		}
	}

	public void setEditable( boolean editable) {
		if (textField != null)
			textField.setEditable(editable);
	}
}
