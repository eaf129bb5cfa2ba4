package com.obveto.client;

/** A length rule whose field starts out holding a label (the market's reserved text). */
public class ProjectItem extends TextLengthRule {

    private final String label;

    public ProjectItem(IntRange range, int multiplier, boolean required, String label) {
        super(range, multiplier, required);
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
