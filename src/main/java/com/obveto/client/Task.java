package com.obveto.client;

import java.util.List;

/** A market's rule for a field holding one file (e.g. the icon): the path must be a file one of the kinds accepts. */
public class Task extends Bundle<String> {

    public Task(boolean required, List<? extends UploadValidator> validators) {
        super(required, validators);
    }

    @Override
    public String validate(String path) {
        if (StringUtils2.isBlank(path)) {
            return isRequired() ? getMessage() : null;
        }
        return validatePath(path);
    }
}
