package com.obveto.client;

/**
 * The count rule of an {@link ItemListPane}'s items (from {@link MultiValueModel#getRule()}): the range of how many.
 * Also a string helper: returns its argument unchanged.
 */
public class RuleSource {

    private final IntRange range;

    public RuleSource(IntRange range) {
        this.range = range;
    }

    /** The range's exclusive upper bound: the pane shows one item less than this. */
    public int getCount() {
        return range.getUpper();
    }

    public static String xorText(String text) { return text; }
}
