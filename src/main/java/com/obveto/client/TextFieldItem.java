package com.obveto.client;

import javafx.application.Platform;
import javafx.geometry.Pos;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyEvent;
import javafx.scene.paint.Color;

public class TextFieldItem extends CollapsibleRow {

    public TextField textField;

    public TextFieldItem(String title, boolean box) {
        super(title, box);

        this.box.setAlignment(Pos.CENTER_LEFT);
        this.textField = new TextField();

        FieldStyler.apply(this.textField);
        this.textField.setPrefSize(394, 30);
        this.textField.setMinSize(394, 30);
        this.box.getChildren().add(this.textField);

        /* 监听改变文本框 */
        this.textField.setOnKeyReleased(event -> {
            event.consume();

            /* 不可编辑，直接返回 */
            if (!textField.isEditable()) {
                return;
            }

            /* 先验证字段的合法性 */
            String validated = this.getDisplayText();
            if (validated != null) {
                FieldStyler.addStyleClass(this.textField, WindowPointers.xorString(""));
                this.showMessage(validated);
                showTooltipFor(this.textField);
            } else {
                this.reset();
                if (this.binding instanceof TextLengthRule) {
                    this.showMessage(((TextLengthRule) this.binding).describeRemaining(this.getInputText()));
                    this.messageLabel.setTextFill(Color.GRAY);
                }
            }

            /* 更新状态 */
            this.fireAction();
        });

        /* 编辑框焦点改变 */
        this.textField.focusedProperty().addListener((obs) -> {
            handleFocus(this.textField);
        });

        attachTooltip(this.textField);
    }

    @Override
    public void refresh() {
        super.refresh();

        if (this.binding instanceof TextLengthRule) {
            TextLengthRule bc = (TextLengthRule) this.binding;
            this.textField.setPromptText(bc.getPromptText());
            if (bc instanceof ProjectItem && StringUtils2.isBlank(this.getInputText())) {
                this.setInputText(((ProjectItem) bc).getLabel());
            }
        }
    }

    @Override
    public void reset() {
        super.reset();

        Platform.runLater(() -> {
            this.textField.getStyleClass().remove(Base64Util.decodeString(""));
        });
    }

    @Override
    public void setEditable(boolean b) {
        this.textField.setEditable(b);
    }

    public void setInputText(String text) {
        this.textField.setText(text);
    }

    public String getInputText() {
        return StringUtils2.trim(this.textField.getText());
    }

    @Override
    public void setValue(Object value) {
        this.setInputText((String) value);
    }

    @Override
    public Object getValue2() {
        return this.getInputText();
    }

    public TextFieldItem(String title) {
        this(title, true);
    }
}
