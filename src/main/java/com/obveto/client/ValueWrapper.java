package com.obveto.client;

import javafx.geometry.Pos;
import javafx.scene.control.TextArea;

/** A row for a longer text: a text area checked by the row's rule as it is typed. */
public class ValueWrapper extends CollapsibleRow<String> {

    private final TextArea area = new TextArea();

    public ValueWrapper(String title) {
        super(title, true);
        box.setAlignment(Pos.TOP_LEFT);
        area.setWrapText(true);
        area.setPrefSize(394, 115);
        FieldStyler.apply(area);
        box.getChildren().add(area);
        area.setOnKeyReleased(event -> {
            event.consume();
            if (!area.isEditable()) {
                return;
            }
            String error = binding == null ? null : getDisplayText();
            if (error != null) {
                showMessage(error);
                showTooltipFor(area);
            } else {
                reset();
            }
            fireAction();
        });
        area.focusedProperty().addListener(obs -> handleFocus(area));
        attachTooltip(area);
    }

    @Override
    public void setValue(String value) {
        area.setText(value);
    }

    @Override
    public String getValue2() {
        return StringUtils2.trimOrNull(area.getText());
    }

    @Override
    public void setEditable(boolean editable) {
        area.setEditable(editable);
    }
}
