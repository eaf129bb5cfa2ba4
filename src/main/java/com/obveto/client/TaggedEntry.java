package com.obveto.client;

/** A length rule whose field starts out holding a tag (the market's reserved text). */
public class TaggedEntry extends RangeValidator {

    private String tag;

    public TaggedEntry(IntRange rangeSpec, int wideCharWeight, boolean required, String tag) {
        super(rangeSpec, wideCharWeight, required);
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
