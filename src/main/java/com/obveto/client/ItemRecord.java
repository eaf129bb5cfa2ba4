/*
 * Holds one list or view entry, keeping title, subtitle, selected, active and position as JavaFX
 * observable properties so that views can bind to them, with key and note as plain strings. Alias
 * accessors map the name to the title, the value to the subtitle and built-in status to the
 * selected flag. Equality compares only the key and the current title. The class also carries a
 * static decoder that xors characters alternately with two values.
 */
package com.obveto.client;

import java.util.Objects;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

/**
 * A single record of a item, normally it's part of a list/view.
 *
 */
public class ItemRecord {

    private String key;
    private StringProperty title;
    private StringProperty subtitle;
    private BooleanProperty selected;
    private BooleanProperty active;
    /**
     * Both constructors start this at 0. It is marked transient, so serializers that honor the
     * modifier skip it.
     */
    private transient IntegerProperty position;

    private String note;

    /** The item's name: its title. */
    public String getName() {
        return getTitle();
    }

    /** The item's value: its subtitle. */
    public StringProperty valueProperty() {
        // This is the same property object that subtitleProperty returns, so a binding to either
        // one follows the subtitle.
        return subtitle;
    }

    public void setValue(String value) {
        subtitle.set(value);
    }

    /** A built-in item is one selected from the start. */
    public boolean isBuiltin() {
        // This reads the live selected flag, so clearing the selection later makes the record stop
        // counting as built-in.
        return isSelected();
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPosition(int position) {
        this.position.set(position);
    }

    public StringProperty titleProperty() {
        return title;
    }

    /**
     * Decodes a string whose characters were xored alternately with two values.
     */
    public static String decode(String text) {
        int length = text.length();
        char[] chars = new char[length];
        // start at the last character and alternate between the two values
        for (int i = length - 1; i >= 0; i -= 2) {
            // Working from the end, the last character is always xored with 52 and each character
            // two places before it likewise. The ones in between use 103. For a 3-character input,
            // index 2 uses 52, index 1 uses 103 and index 0 uses 52.
            chars[i] = (char) (text.charAt(i) ^ 52);
            if (i - 1 >= 0) {
                chars[i - 1] = (char) (text.charAt(i - 1) ^ 103);
            }
        }
        return new String(chars);
    }

    public BooleanProperty activeProperty() {
        return active;
    }

    public String getTitle() {
        return title.get();
    }

    /**
     * The active flag starts true and position starts at 0; key and note stay null until they are
     * set.
     */
    public ItemRecord(String title, String subtitle, boolean selected) {
        this.title = new SimpleStringProperty(title);
        this.subtitle = new SimpleStringProperty(subtitle);
        this.selected = new SimpleBooleanProperty(selected);
        this.active = new SimpleBooleanProperty(true);
        this.position = new SimpleIntegerProperty(0);
    }

    public IntegerProperty positionProperty() {
        return position;
    }

    public String getSubtitle() {
        return subtitle.get();
    }

    public void setSubtitle(String subtitle) {
        this.subtitle.set(subtitle);
    }

    public boolean isActive() {
        return active.get();
    }

    public BooleanProperty selectedProperty() {
        return selected;
    }

    public boolean isSelected() {
        return selected.get();
    }

    public void setKey(String key) {
        this.key = key;
    }

    public StringProperty subtitleProperty() {
        return subtitle;
    }


    @Override
    public String toString() {
        // Joins the title, the subtitle and the selected flag between decoded separator strings;
        // key, note, active and position are left out.
        return StyleNames.decode("")
                + titleProperty().get()
                + MemoryClassLoader.unscrambleText("")
                + subtitleProperty().get()
                + StyleNames.decode("")
                + isSelected()
                + MemoryClassLoader.unscrambleText("");
    }

    public ItemRecord(String title, String subtitle) {
        // Defaults selected to true, so records made this way count as built-in through isBuiltin.
        this(title, subtitle, true);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass())
            return false;
        ItemRecord that = (ItemRecord) other;
        // Subtitle, flags, note and position are ignored, so two records with the same key and
        // title are equal even if their other values differ.
        return Objects.equals(key, that.key)
                && Objects.equals(title.get(), that.title.get());
    }

    public void setSelected(boolean selected) {
        this.selected.set(selected);
    }

    public void setTitle(String title) {
        this.title.set(title);
    }

    public void setActive(boolean active) {
        this.active.set(active);
    }

    public String getKey() {
        return key;
    }

    /**
     * Returns its argument as is, with no transformation.
     */
    public static String xorDecode(String text) { return text; }
}
