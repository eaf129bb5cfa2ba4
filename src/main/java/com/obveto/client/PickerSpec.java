package com.obveto.client;

import java.util.List;
import java.util.function.Supplier;

/** The rule of a {@link FilePickerField}: a list of files with a count range, bound to the field's paths. */
public class PickerSpec extends FileListValidator {

    public PickerSpec(IntRange range, boolean required, List<? extends UploadValidator> validators) {
        super(range, required, validators);
    }

    public IntRange getLimit() {
        return getRange();
    }

    public int getMinCount() {
        return getRange().getLower();
    }

    /** Binds the paths the field holds now, so that a file already there is not added twice. */
    public void bindSource(Supplier<List<String>> source) {
        this.pathSupplier = source;
    }

    @Override
    public String resolveFile(String path) {
        String error = super.resolveFile(path);
        if (error == null && pathSupplier != null && pathSupplier.get().contains(path)) {
            return FileValidator.unscramble("");
        }
        return error;
    }
}
