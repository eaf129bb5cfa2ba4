package com.obveto.client;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;

/**
 * A form row: a title label and the row's own controls in one box, bound to a {@link ValidatedField}.
 *
 * @param <T> the value type of the row
 * @param <S> the binding's own type, as {@link #spec}
 */
public abstract class LabeledRow<T, S> extends FieldEditor<T> {

    /** The row: the title, then the controls the subclass adds, then the error text. */
    public HBox container;

    public Label titleLabel;

    /** The error text shown after the controls. */
    public Text messageText;

    /** The binding as its own type (set on each bind). */
    public S spec;

    private Runnable onChange;

    public LabeledRow(String title) {
        this(title, 105);
    }

    public LabeledRow(String title, double titleWidth) {
        container = new HBox(10);
        container.setAlignment(Pos.TOP_LEFT);
        titleLabel = new Label(title);
        titleLabel.setPrefWidth(titleWidth);
        titleLabel.setMinWidth(titleWidth);
        titleLabel.setAlignment(Pos.CENTER_RIGHT);
        container.getChildren().add(titleLabel);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBind() {
        spec = (S) binding;
        refresh();
    }

    @Override
    public Node createView() {
        return container;
    }

    public abstract void setValue(T value);

    @Override
    public void setValue2(T value) {
        setValue(value);
    }

    /** Shows the error text after the controls. */
    @Override
    public void setText(String text) {
        if (messageText == null) {
            messageText = new Text();
            messageText.setFill(Color.RED);
        }
        messageText.setText(text);
        if (!container.getChildren().contains(messageText)) {
            container.getChildren().add(messageText);
        }
    }

    /** Clears the error text. */
    @Override
    public void refresh() {
        if (messageText != null) {
            messageText.setText(null);
            container.getChildren().remove(messageText);
        }
    }

    public void setOnChange(Runnable onChange) {
        this.onChange = onChange;
    }

    /** Tells the listener (the form) that the value changed. */
    public void notifyChanged() {
        if (onChange != null) {
            onChange.run();
        }
    }

    /** The row's value (as {@link #getValue2()}). */
    public T getValue() {
        return getValue2();
    }
}
