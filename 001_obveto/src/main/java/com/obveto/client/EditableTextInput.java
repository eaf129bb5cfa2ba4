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

	private void onKeyReleased(KeyEvent event) {
		event.consume();
		if (!textArea.isEditable()) {
			return;
		}
		String errorMessage = ((ValidatedField) model).checkRequired(getText());
		if (errorMessage != null) {
			if (!textArea.getStyleClass().contains(
					Market.xorDecrypt(""))) {
				textArea
						.getStyleClass()
						.add(ApiClient
								.unscramble(""));
			}
			setLabel(errorMessage);
		} else {
			refresh();
			if (model instanceof TextPaginator) {
				setLabel(((TextPaginator) TextPaginator.class.cast(model)).countRemaining(getText()));
				valueText.setFill(Color.GRAY);
			}
		}
		notifyChanged();
	}

	public void setText(String text) {
		textArea.setText(text);
	}

	private LogArea textArea;
	private VBox container4 = new VBox(5);



	private static final Logger logger = Logger.getLogger(EditableTextInput.class);

	public EditableTextInput() {
		super(Market.xorDecrypt(""));

		container4.setAlignment(Pos.TOP_LEFT);
		container.getChildren().add(container4);

		hintLabel = new Label();
		hintLabel.setTextFill(Color.valueOf(ApiClient
				.unscramble("")));
		container4.getChildren().add(hintLabel);

		textArea = new LogArea();
		textArea.setWrapText(true);
		textArea.setPrefSize(394, 115);
		textArea.setWrapText(true);
		container4.getChildren().add(textArea);

		Platform.runLater(() -> {
			SkinSupport.applyCustomSkin(textArea);
		});
		textArea.setOnKeyReleased(event -> onKeyReleased((KeyEvent) event));
		textArea.focusedProperty().addListener(a -> {
			if (!textArea.isFocused()) {
				if (model.checkRequired(getText()) == null) {
					refresh();
				}
			}
		});
	}

	@Override
	public void setValue(Object value) {
		setText((String) value);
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
	public void onModelChanged() {
		super.onModelChanged();
		OptionSet optionSet = (OptionSet) model;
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
	public void setEnabled(boolean value) {
		textArea.setEditable(value);
	}

	@Override
	public Object getValue2() {
		return getText();
	}

	@Override
	public void setLabel(String errorMsg) {
		super.setLabel(errorMsg);
		HBox.setMargin(valueText, new Insets(textArea.getLayoutY(), 0, 0, 0));
	}

	private Label hintLabel;

}
