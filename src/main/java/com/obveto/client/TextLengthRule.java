package com.obveto.client;

/**
 * The length rule for a text row: the text's display width, wide characters counting {@code multiplier}, must lie
 * in the range.
 */
public class TextLengthRule extends MarketFieldRule<String> {

    private final IntRange range;
    private final int multiplier;

    public TextLengthRule(IntRange range, int multiplier, boolean required) {
        super(required);
        this.range = range;
        this.multiplier = multiplier;
    }

    public TextLengthRule(IntRange range) {
        this(range, 1, true);
    }

    public IntRange getRange() {
        return range;
    }

    @Override
    public String getValidationError(String text) {
        if (isValid2()) {
            return null;
        }
        if (StringUtils2.isBlank(text)) {
            return isRequired() ? getErrorMessage() : null;
        }
        int width = measureWidth(text, multiplier);
        if (width < range.getLower()) {
            return MarketFieldRule.decodeString("") + range.getLower();
        }
        if (width >= range.getUpper()) {
            return MarketFieldRule.decodeString("") + (width - range.getLast());
        }
        return null;
    }

    @Override
    public boolean validateValue(String text) {
        return getValidationError(text) == null;
    }

    /** How many more characters the text may take. */
    public String describeRemaining(String text) {
        int width = text == null ? 0 : measureWidth(text, multiplier);
        return MarketFieldRule.decodeString("") + (range.getLast() - width);
    }

    /** The allowed length, shown as the empty field's prompt. */
    public String getPromptText() {
        if (range.isSingle()) {
            return range.getLower() + MarketFieldRule.decodeString("");
        }
        if (range.isUnbounded()) {
            return MarketFieldRule.decodeString("") + range.getLower();
        }
        return range.getLower() + MarketFieldRule.decodeString("") + range.getLast();
    }
}
