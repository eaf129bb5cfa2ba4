/*
 * A form row with a wrapping multi-line text input. After each key release, it checks the trimmed
 * text through the row's binding. A failed check adds a style class and an error Text below the
 * input, and a passing check calls refresh, which clears them. onBind needs binding to be a
 * RangeValidator: it uses that as the prompt and, for a TaggedEntry, fills an empty input with the
 * tag.
 */
package com.obveto.client;

import com.obveto.submit.core.model.Category;

import javafx.scene.input.KeyEvent;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;

//TextArea多行输入框
public class TextAreaField extends LabeledRow {
    private Text errorText;
    private StyledTextArea inputArea;

    public TextAreaField(String title) {
        super(title);
        inputArea = new StyledTextArea();
        inputArea.setWrapText(true);
        inputArea.setPrefSize(330, 115);
        container.getChildren().add(inputArea);

        inputArea.setOnKeyReleased((KeyEvent event) -> {
            event.consume();

            // A read-only input, set by setReady(false), skips validation.
            if (!inputArea.isEditable()) return;

            String error;

            if ( (error = binding.validate(getValue2())) != null) {
                if (!inputArea.getStyleClass().contains(NamedTimestamp.unscramble("")))
                    inputArea.getStyleClass().add(Category.decode(""));

                setText(error);
            } else this.refresh();
        });
    }

    @Override
    public void setValue(Object value) {
        setInputText((String)value);
    }

    @Override
    public void setReady(boolean isReady) {
        inputArea.setEditable(isReady);
    }

    @Override
    public void refresh() {
        super.refresh();

        // errorText is made lazily by setText, so it may still be null here. Once made, it stays
        // in the container and only its text is cleared.
        if (errorText != null) errorText.setText(null);
        inputArea.getStyleClass().remove(NamedTimestamp.unscramble(""));
    }

    @Override
    public void setText(String errorMsg) {
        // The Text is created once and added to the container once, so repeated errors reuse the
        // same node.
        if (errorText == null) {
            errorText = new Text();
            errorText.setFill(Color.valueOf(Category.decode("")));
        }

        errorText.setText(errorMsg);
        if (!container.getChildren().contains(errorText)) container.getChildren().add(errorText);
    }

    @Override
    public void onBind() {
        super.onBind();

        //设置函数提示文字，还有Tag的预留文字
        RangeValidator rangeValidator  = (RangeValidator) binding;
        inputArea.setPromptText(rangeValidator.describe());  //设置提示信息
        if (rangeValidator instanceof TaggedEntry) {
            if (StringUtils2.isBlank(getValue2()))
                setInputText(((TaggedEntry)rangeValidator).getTag());  //若TextArea为空，则设值为Tag
        }
    }

    public void setInputText(String value) {
        inputArea.setText(value);
    }

    @Override
    public String getValue2() {
        return StringUtils2.trimOrNull(inputArea.getText());
    }
}
