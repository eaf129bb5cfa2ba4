package com.obveto.client;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A market's rule for a file field: the kinds of file it accepts ({@link FileValidator}s), on the members of
 * {@link FilePathRule}. A path passes when one kind whose extension it has accepts the file.
 */
public abstract class Bundle<T> extends FilePathRule<T> {

    public Bundle(boolean required, List<? extends UploadValidator> validators) {
        super(required, new ArrayList<>(validators));
    }

    @SuppressWarnings("unchecked")
    public List<FileValidator> getValidators() {
        return (List<FileValidator>) (List<?>) getItems();
    }

    /** The error for one file path, or null when a kind of file accepts it. */
    public String validatePath(String path) {
        if (StringUtils2.isBlank(path)) {
            return getMessage();
        }
        return UploadValidator.checkAny(getItems(), path, FileValidator.unscramble(""), FileValidator.unscramble(""));
    }

    /** The error for one chosen file, or null (the rule's own checks, as {@link #resolveFile}). */
    public String validate(File file) {
        return file == null ? getMessage() : resolveFile(file.getAbsolutePath());
    }

    @Override
    public String resolveFile(String path) {
        return validatePath(path);
    }

    /** What the field accepts, as shown beside it. */
    public String describe() {
        return buildDescription();
    }
}
