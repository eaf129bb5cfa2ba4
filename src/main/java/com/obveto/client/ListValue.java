package com.obveto.client;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.control.TextArea;

/** A row for a list of strings: one entry per line. */
public class ListValue extends CollapsibleRow<List<String>> {

    private static final String LINE = "\n";

    private final TextArea area = new TextArea();

    public ListValue(String title) {
        super(title, false);
        area.setPrefSize(300, 80);
        box.getChildren().add(area);
    }

    @Override
    public void setValue(List<String> value) {
        area.setText(value == null ? null : String.join(LINE, value));
    }

    @Override
    public List<String> getValue2() {
        String text = area.getText();
        if (text == null) {
            return null;
        }
        return Arrays.stream(text.split(LINE)).map(String::trim).filter(StringUtils2::isNotBlank).collect(Collectors.toList());
    }

    @Override
    public void setEditable(boolean editable) {
        area.setEditable(editable);
    }
}
