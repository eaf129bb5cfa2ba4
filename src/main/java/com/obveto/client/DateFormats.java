package com.obveto.client;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

/**
 * String helper (returns its argument unchanged), and a row of the export table (FileTablePane): a file's name, its
 * path and its result (0 not done yet, 1 written, -1 failed).
 */
public class DateFormats {

    public static String decode(String text) { return text; }

    public static String decodePattern(String text) { return text; }

    public static String decodeString(String text) { return text; }

    private final StringProperty name = new SimpleStringProperty();

    private final StringProperty path = new SimpleStringProperty();

    private final IntegerProperty result = new SimpleIntegerProperty();

    public DateFormats() {
    }

    public DateFormats(String name, String path) {
        this.name.set(name);
        this.path.set(path);
    }

    public StringProperty nameProperty() {
        return name;
    }

    public StringProperty pathProperty() {
        return path;
    }

    public String getPath() {
        return path.get();
    }

    /** The result of the row, shown by StatusCell. */
    public IntegerProperty resultProperty() {
        return result;
    }

    public void setResult(int value) {
        result.set(value);
    }
}
