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
		Label caption = new Label(label + PagedEntries.decodeText(""));
		caption.setAlignment(Pos.CENTER_RIGHT);
		caption.setPrefSize(100, 30);
		textField = new TextField();
		textField.setPrefSize(300, 30);
		getChildren().addAll(caption, textField);
	}

	public LabeledField(FileChooserPane owner, String label, String buttonText) {
		super();
		this.owner = owner;
		setPadding(new Insets(0, 10, 0, 10));
		Label caption = new Label(label + ThreadUtil.xorText(""));
		caption.setAlignment(Pos.CENTER_RIGHT);
		caption.setPrefSize(100, 30);
		button = new Button(buttonText);
		button.setPrefSize(300, 30);
		button.getStyleClass().addAll(PagedEntries.decodeText(""), ThreadUtil.xorText(""));
		getChildren().addAll(caption, button);
	}

	public void setAction(EventHandler<ActionEvent> handler) {
		if(button != null)
			button.setOnAction(handler);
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
