package com.obveto.client;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * The rule of a {@link MultiFieldPane}: a list of images, one picker per allowed image ({@link #getCountRange()}'s upper
 * bound less one). It keeps the last values the field was given, so a rebuilt field shows them again.
 */
public class ImageFieldModel extends FileListValidator {

    private List<String> values = new ArrayList<>();
    private Consumer<List<String>> view;

    public ImageFieldModel(IntRange range, boolean required, List<? extends UploadValidator> validators) {
        super(range, required, validators);
    }

    /** The range of image counts. */
    public IntRange getCountRange() {
        return getRange();
    }

    /** Binds the field's setter and gives it the values kept so far. */
    public void bindValues(Consumer<List<String>> view) {
        this.view = view;
        view.accept(values);
    }

    /** Keeps the field's values and shows them in the bound field. */
    public void setValues(List<String> values) {
        this.values = values == null ? new ArrayList<>() : new ArrayList<>(values);
        if (view != null) {
            view.accept(this.values);
        }
    }
}
