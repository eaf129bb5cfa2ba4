package com.obveto.client;

import java.util.List;
import java.util.function.Consumer;

import javafx.beans.property.StringProperty;

/** One image of an {@link ItemListPane}: an {@link ImagePicker} with the calls the pane makes. */
public class ItemRow extends ImagePicker {

    public ItemRow(MultiValueModel model) {
        super(model);
    }

    public void bind(MultiValueModel model) {
        setSource(model);
    }

    /** The listener given the error when chosen files are refused. */
    public void setOnChange(Consumer<String> listener) {
        setOnPick(listener);
    }

    /** The listener given several chosen files, to fill the pane's empty rows. */
    public void setOnFillRequest(Consumer<List<String>> listener) {
        setOnFilesChosen(listener);
    }

    public StringProperty valueProperty() {
        return pathProperty();
    }

    public String getValue() {
        return getPath();
    }

    public void setValue(String path) {
        setPath(path);
    }

    public void setText(String message) {
        showError(message);
    }

    public void reset() {
        hideError();
    }
}
