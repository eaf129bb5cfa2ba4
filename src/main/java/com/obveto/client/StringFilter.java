package com.obveto.client;

import java.util.List;

/**
 * The rule for a field holding one file: a path passes when one accepted kind of file whose extension
 * it has accepts it; the prompt is shown in the empty field.
 */
public class StringFilter extends MessageBody<String> {

    private final String prompt;

    public StringFilter(boolean required, List<UploadValidator> items, String prompt) {
        super(required, items);
        this.prompt = prompt;
    }

    public String getPrompt() {
        return prompt;
    }

    /** The error for a path, or null when it passes. */
    @Override
    public String resolvePath(String path) {
        if (StringUtils2.isBlank(path)) {
            return isRequired() ? getErrorMessage() : null;
        }
        return UploadValidator.checkAny(getItems(), path, FileFilterSpec.lookup(""), FileFilterSpec.lookup(""));
    }

    @Override
    public boolean validateValue(String path) {
        return resolvePath(path) == null;
    }
}
