/*
 * A labeled multi-line text input that checks its text on every key release and on focus loss, and
 * passes either the validation error or a remaining-length note to setText. onBind reads the
 * binding as an OptionSet to fill the hint label and prompt, while key handling calls the same
 * binding's validate, so the bound object must serve both roles. setReady toggles editing, and a
 * non-editable area skips validation entirely.
 */
package com.obveto.client;

import com.obveto.submit.core.model.Market;

import java.util.List;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;

import org.apache.log4j.Logger;

/**
 * 文本域控件，输入时进行校验。
 */
public class EditableTextInput extends LabeledRow {

	/**
	 * On an error, a style class is added and the message replaces the text; valid input calls
	 * refresh to drop that class, and a TextLengthValidator binding then shows its
	 * remaining-length text in gray. notifyChanged fires in both cases.
	 */
	private void onKeyReleased(KeyEvent event) {
		event.consume();
		if (!textArea.isEditable()) {
			return;
		}
		String errorMessage = binding.validate(getText());
		if (errorMessage != null) {
			if (!textArea.getStyleClass().contains(
					Market.xorDecrypt(""))) {
				textArea
						.getStyleClass()
						.add(ApiClient
								.unscramble(""));
			}
			setText(errorMessage);
		} else {
			refresh();
			if (binding instanceof TextLengthValidator) {
				setText(((TextLengthValidator) binding).describeRemaining(getText()));
				messageText.setFill(Color.GRAY);
			}
		}
		notifyChanged();
	}

	public void setInputText(String text) {
		textArea.setText(text);
	}

	private StyledTextArea textArea;
	private VBox textBox = new VBox(5);



	private static final Logger logger = Logger.getLogger(EditableTextInput.class);

	public EditableTextInput() {
		super(Market.xorDecrypt(""));

		textBox.setAlignment(Pos.TOP_LEFT);
		container.getChildren().add(textBox);

		hintLabel = new Label();
		hintLabel.setTextFill(Color.valueOf(ApiClient
				.unscramble("")));
		textBox.getChildren().add(hintLabel);

		textArea = new StyledTextArea();
		textArea.setWrapText(true);
		textArea.setPrefSize(394, 115);
		textArea.setWrapText(true);
		textBox.getChildren().add(textArea);

		Platform.runLater(() -> {
			FieldStyler.apply(textArea);
		});
		textArea.setOnKeyReleased(event -> onKeyReleased(event));
		// When focus is lost, valid text clears the error style, and invalid text keeps its marker
		// until it is corrected.
		textArea.focusedProperty().addListener(a -> {
			if (!textArea.isFocused()) {
				if (binding.validate(getText()) == null) {
					refresh();
				}
			}
		});
	}

	@Override
	public void setValue(Object value) {
		setInputText((String) value);
	}

	public String getText() {
		return StringUtils2.trimToNull(textArea.getText());
	}



	@Override
	public void refresh() {
		super.refresh();
		textArea.getStyleClass().remove(
				ApiClient.unscramble(""));
	}

	@Override
	public void onBind() {
		super.onBind();
		OptionSet optionSet = (OptionSet) binding;
		String promptText = optionSet.getLabelText();
		List<String> keys = optionSet.getEnabledKeys();
		List<String> valueStrs = keys.stream().map(it -> Market.xorDecrypt("")
				+ optionSet.getValue(it)).collect(Collectors.toList());
		String hint = String.join(ApiClient.unscramble(""),
				valueStrs);
		hintLabel.setText(hint);
		textArea.setPromptText(promptText + Market.xorDecrypt(""));
	}

	@Override
	public void setReady(boolean value) {
		textArea.setEditable(value);
	}

	@Override
	public Object getValue2() {
		return getText();
	}

	@Override
	public void setText(String errorMsg) {
		super.setText(errorMsg);
		// Sets the message node's top margin to the area's layout Y, so the message lines up with
		// the top of the text area.
		HBox.setMargin(messageText, new Insets(textArea.getLayoutY(), 0, 0, 0));
	}

	private Label hintLabel;

}
