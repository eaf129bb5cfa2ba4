package com.obveto.client;

import java.util.List;

/** 002's name for the rule of a field holding several files ({@link FileListValidator} holds the members). */
public class RuleChain extends FileListValidator {

    public RuleChain(IntRange range, boolean required, List<? extends UploadValidator> items) {
        super(range, required, items);
    }
}
