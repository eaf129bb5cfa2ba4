package com.obveto.client;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

/**
 * A rule for a field holding several files: how many (an {@link IntRange} of counts) and the kinds of file accepted.
 * The paths already in the field, when bound with {@link #pathSupplier}, count
 * against the upper bound.
 */
public class FileListValidator extends Bundle<List<String>> {

    private final IntRange range;

    /** The paths the field holds now, or null when unbound. */
    protected Supplier<List<String>> pathSupplier;

    public FileListValidator(IntRange range, boolean required, List<? extends UploadValidator> items) {
        super(required, items);
        this.range = range;
    }

    public IntRange getRange() {
        return range;
    }

    /** The error for files about to be added to the field (too many, or one not accepted), or null. */
    public String checkFiles(List<File> files) {
        int held = pathSupplier == null ? 0 : pathSupplier.get().size();
        if (held + files.size() > range.getLast()) {
            return UploadValidator.unscramble("") + range.getLast();
        }
        for (File file : files) {
            String error = resolveFile(file.getAbsolutePath());
            if (error != null) {
                return error;
            }
        }
        return null;
    }

    /** The paths of those files the rule accepts. */
    public List<String> filterAccepted(List<File> files) {
        return files.stream().map(File::getAbsolutePath).filter(path -> resolveFile(path) == null)
                .collect(Collectors.toList());
    }

    @Override
    public String validate(List<String> paths) {
        List<String> values = paths == null ? new ArrayList<>()
                : paths.stream().filter(StringUtils2::isNotBlank).collect(Collectors.toList());
        if (values.isEmpty()) {
            return isRequired() ? getMessage() : null;
        }
        if (!range.contains(values.size())) {
            return UploadValidator.unscramble("") + describeCount();
        }
        for (String path : values) {
            String error = validatePath(path);
            if (error != null) {
                return error;
            }
        }
        return null;
    }

    /** How many files the field takes, as text. */
    public String describeCount() {
        if (range.isSingle()) {
            return range.getLower() + UploadValidator.unscramble("");
        }
        if (range.isUnbounded()) {
            return UploadValidator.unscramble("") + range.getLower() + UploadValidator.unscramble("");
        }
        return range.getLower() + UploadValidator.unscramble("") + range.getLast() + UploadValidator.unscramble("");
    }

    @Override
    public String describe() {
        return describeCount() + UploadValidator.unscramble("") + buildDescription();
    }

    /** The rule as a row's binding ({@link MarketFieldRule}), checking the row's paths with {@link #validate}. */
    public MarketFieldRule<List<String>> toBinding() {
        return new MarketFieldRule<List<String>>(isRequired()) {
            @Override
            public boolean validateValue(List<String> paths) {
                return FileListValidator.this.validate(paths) == null;
            }

            @Override
            public String getValidationError(List<String> paths) {
                return isValid2() ? null : FileListValidator.this.validate(paths);
            }
        };
    }
}
