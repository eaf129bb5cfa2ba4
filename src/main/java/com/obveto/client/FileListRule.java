package com.obveto.client;

import java.util.List;

/** A market's rule for a list of images, e.g. the screenshots (shown by {@link MultiFieldPane}). */
public class FileListRule extends ImageFieldModel {

    public FileListRule(IntRange range, boolean required, List<? extends UploadValidator> validators) {
        super(range, required, validators);
    }

    public FileListRule(IntRange range, List<? extends UploadValidator> validators) {
        this(range, true, validators);
    }
}
