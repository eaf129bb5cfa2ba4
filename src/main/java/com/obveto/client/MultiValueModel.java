package com.obveto.client;

import java.util.List;
import java.util.function.Supplier;

/**
 * The rule of an {@link ItemListPane}: a list of images, one {@link ItemRow} per allowed image, with the text shown
 * above them ({@link ImageFieldModel} holds the members).
 */
public class MultiValueModel extends ImageFieldModel {

    private final String title;

    public MultiValueModel(IntRange range, boolean required, List<? extends UploadValidator> validators, String title) {
        super(range, required, validators);
        this.title = title;
    }

    /** The text shown above the images. */
    public String getTitle() {
        return title;
    }

    /** The count rule of the images. */
    public RuleSource getRule() {
        return new RuleSource(getRange());
    }

    /** Binds the paths the pane holds now, counted against the upper bound when files are added. */
    public void setValueSupplier(Supplier<List<String>> values) {
        this.pathSupplier = values;
    }
}
