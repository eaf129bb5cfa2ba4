/*
 * Checks a string's weighted length against an IntRange, where each wide character counts as
 * wideCharWeight. A null result means the input is valid, and an error message means it is not.
 * describe builds a readable form of the same range.
 */
package com.obveto.client;

public class RangeValidator extends ValidatedField<String> {

    private int wideCharWeight;
    private IntRange range;

    /**
     * Defaults to required and to a weight of 1 for each wide character.
     */
    public RangeValidator(IntRange rangeSpec) {
        this(rangeSpec, true);
    }

    public RangeValidator(IntRange rangeSpec, boolean required) {
        this(rangeSpec, 1, required);
    }


    public RangeValidator(IntRange rangeSpec, int wideCharWeight, boolean required) {
        super(required);
        this.range = rangeSpec;
        this.wideCharWeight = wideCharWeight;
    }

    @Override
    public String validate(String input) {
        String validationError = null;
        boolean emptyInput;
        if (!(emptyInput = StringUtils2.isBlank(input))) {
            int value;
            // The lower bound is inclusive and the upper bound is exclusive. With lower 2 and
            // upper 6, weighted lengths 2 to 5 pass, and 6 fails.
            if ((value = countWideChars(input, wideCharWeight)) < range.getLower()) {
                return MainPane.unscramble("");
            }
            if (value >= range.getUpper()) {
                return Context.xorDecode("");
            }
        } else if (isRequired()) {
            if (emptyInput) {
                validationError = MainPane.unscramble("");
            }
        }
        return validationError;
    }

    public IntRange getRange() {
        return range;
    }

    public String describe() {
        String description;
        // The range shapes are checked in this order, so a single-value range is described as
        // single even if a later test would also match it.
        if (range.isSingle()) {
            description = range.getLower() + Context.xorDecode("");
        } else if (range.isZero()) {
            description = range.getLast() + MainPane.unscramble("");
        } else if (range.isUnbounded()) {
            description = Context.xorDecode("") + range.getLower() + MainPane.unscramble("");
        } else {
            description = range.getLower() + Context.xorDecode("") + range.getLast() + MainPane.unscramble("");
        }
        return description;
    }
}
