package com.obveto.client;

import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

/**
 * A market's rule for a list of short values (e.g. the tags): how many may be chosen. With {@code distinct}, a value
 * chosen twice counts once; {@code multiplier} is the width a wide (CJK) character counts for in {@link #width}.
 */
public class ListSizeRule extends ValidatedField<List<String>> {

    private final IntRange range;
    private final int multiplier;
    private final boolean distinct;

    public ListSizeRule(IntRange range, int multiplier) {
        this(range, multiplier, true, true);
    }

    public ListSizeRule(IntRange range, int multiplier, boolean required, boolean distinct) {
        super(required);
        this.range = range;
        this.multiplier = multiplier;
        this.distinct = distinct;
    }

    public IntRange getRange() {
        return range;
    }

    /** The display width of one value. */
    public int width(String value) {
        return countWideChars(value, multiplier);
    }

    @Override
    public String validate(List<String> values) {
        List<String> chosen = values == null ? List.of()
                : values.stream().filter(StringUtils2::isNotBlank).collect(Collectors.toList());
        int count = distinct ? new HashSet<>(chosen).size() : chosen.size();
        if (count == 0) {
            return isRequired() ? getMessage() : null;
        }
        if (count < range.getLower()) {
            return TextDecoder.decode("") + range.getLower();
        }
        if (!range.contains(count)) {
            return TextDecoder.decode("") + range.getLast();
        }
        return null;
    }
}
