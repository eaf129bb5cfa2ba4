package com.obveto.client;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * The rule of a field holding several files ({@link FileListValidator} holds the members; as a
 * {@link PickerSpec}, bound to the field's paths so that a file already there is not added twice).
 * {@link FileListPane} asks it by the names below.
 */
public class RuleChain extends PickerSpec {

    /** The question asked before a file is taken out of the field. */
    private String prompt = FileFilterSpec.lookup("");

    public RuleChain(IntRange range, boolean required, List<? extends UploadValidator> items) {
        super(range, required, items);
    }

    /** The range of file counts (from {@link #getLimit()}). */
    public IntRange getSpec() {
        return getLimit();
    }

    /** What the field accepts, shown while it is empty. */
    public String getHint() {
        return describe();
    }

    /** Binds the paths the field holds now (through {@link #bindSource}). */
    public void setAllowList(Supplier<List<String>> paths) {
        bindSource(paths);
    }

    /** The kinds of file accepted, as the file chooser's filters. */
    public List<FileFilterSpec> getFileFilters() {
        return new ArrayList<>(getItems());
    }

    /** The error for a file about to be added, or null (from {@link #resolveFile}). */
    public String resolvePath(String path) {
        return resolveFile(path);
    }

    /** The rule that asks before a file is removed: this rule, with its {@link #getPrompt()}. */
    public RuleChain getOwner() {
        return this;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }
}
