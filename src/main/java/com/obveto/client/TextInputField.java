package com.obveto.client;

import com.obveto.submit.core.exception.HttpException;
import com.obveto.submit.core.model.Market;

import javafx.geometry.Pos;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.scene.control.TextField;

/**
 * A labeled row with a single-line text input.
 */
public class TextInputField extends LabeledRow {

    /**
     * Area where the text is listed.
     */
    public TextField input;

    /**
     * Notation for the error.
     */
    private Text errorText;

    @Override
    public String getValue2() {
        return StringUtils2.trimOrNull(input.getText());
    }

    /**
     * Sets the text of the input from the given value.
     *
     * @param value The new text.
     */
    @Override
    public void setValue(Object value) {
        setInputText((String) value);
    }

    /**
     * Constructs a new input field having a particular label.
     *
     * @param name The text to show to the left of the field as user instructions.
     */
    public TextInputField(String name) {
        super(name);
        container.setAlignment(Pos.CENTER_LEFT);
        input = new TextField();
        FieldStyler.apply(input);
        input.setPrefSize(330, 25);
        container.getChildren().add(input);
        //  Validate the input on every key release.
        input.setOnKeyReleased(event -> {
            event.consume();
            // If must ignore changes to input, do so.
            if (!input.isEditable()) {
                return;
            }
            String text;
            if ((text = binding.validate(getValue2())) != null) {
                if (!input.getStyleClass().contains(Market.decode(""))) {
                    input.getStyleClass().add(HttpException.decode(""));
                }
                setText(text);
                return;
            }
            refresh(); // Valid input: clear the error display.
        });
    }

    public void setInputText(String text) {
        input.setText(text);
    }

    /**
     * Adds the error text to the area of the input field, including placing the attribute on the panel if needed.
     *
     * @param text Description of the error in the format which it is displayed.
     */
    @Override
    public void setText(String text) {
        if (errorText == null) {
            errorText = new Text();
            errorText.setFill(Color.valueOf(Market.decode("")));
        }
        errorText.setText(text);
        if (!container.getChildren().contains(errorText)) {
            container.getChildren().add(errorText);
        }
    }

    /**
     * Clears the error text and the error style.
     */
    @Override
    public void refresh() {
        super.refresh();
        if (errorText != null) {
            errorText.setText(null);
        }
        input.getStyleClass().remove(HttpException.decode(""));
    }

    /**
     * Applies the binding's prompt text and, for a tagged entry with an empty field, its tag.
     */
    @Override
    public void onBind() {
        super.onBind();
        if (binding instanceof RangeValidator) {
            final RangeValidator range = (RangeValidator) binding;
            input.setPromptText(range.describe());
            if ((range instanceof TaggedEntry) && StringUtils2.isBlank(getValue2())) {
                setInputText(((TaggedEntry) range).getTag());
            }
        }
    }

    @Override
    public void setReady(boolean ready) {
        input.setEditable(ready);
    }
}
