package com.obveto.client;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One accepted kind of upload file: the file extensions it allows and the largest size in bytes. Also a
 * string helper: {@link #unscramble} returns its argument unchanged.
 */
public class UploadValidator extends FileFilterSpec {

    private List<String> extensions = new ArrayList<>();
    private long maxSize = Long.MAX_VALUE;

    public UploadValidator() {
    }

    /** @param maxSize the largest size in bytes; 0 or less for no limit */
    public UploadValidator(List<String> extensions, long maxSize) {
        if (extensions != null) {
            this.extensions = new ArrayList<>(extensions);
        }
        this.maxSize = maxSize > 0 ? maxSize : Long.MAX_VALUE;
    }

    public static String unscramble(String text) { return text; }

    @Override
    public List<String> getExtensions() {
        return extensions;
    }

    @Override
    public long getMaxSize() {
        return maxSize;
    }

    /** Whether files with this extension (without the dot, any case) are of this kind. */
    @Override
    public boolean isAllowedExtension(String extension) {
        return extension != null && extensions.stream().anyMatch(extension::equalsIgnoreCase);
    }

    /** Whether the file's name ends with one of the extensions. */
    public boolean accepts(String path) {
        return path != null && isAllowedExtension(extensionOf(path));
    }

    /**
     * Checks a file of this kind.
     *
     * @return null when the file is acceptable, otherwise the error
     */
    public String check(File file) {
        if (file == null || !file.isFile()) {
            return unscramble("");
        }
        if (!accepts(file.getName())) {
            return unscramble("") + String.join(unscramble(""), extensions);
        }
        if (file.length() > maxSize) {
            return unscramble("") + IoUtils2.formatSize(maxSize);
        }
        return null;
    }

    /** The error for the file at a path (a blank path is an error only when the field is required), or null. */
    public String validate(String path, boolean required) {
        if (StringUtils2.isBlank(path)) {
            return required ? unscramble("") : null;
        }
        return check(new File(path));
    }

    /** The text after the last dot of a file name, or "" if there is none. */
    public static String extensionOf(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * The error for one path among several kinds of file: null when a kind accepts it and its check passes, that
     * kind's error when its check fails, else the prefix followed by every allowed extension.
     */
    public static String checkAny(List<UploadValidator> kinds, String path, String prefix, String separator) {
        String error = null;
        for (UploadValidator item : kinds) {
            if (item.accepts(path)) {
                error = item.check(new File(path));
                if (error == null) {
                    return null;
                }
            }
        }
        if (error == null) {
            List<String> extensions = new ArrayList<>();
            kinds.forEach(item -> extensions.addAll(item.getExtensions()));
            error = prefix + String.join(separator, extensions);
        }
        return error;
    }
}
