package com.obveto.client;

public class RangeValidator extends ValidatedField<String> {

    private int inverted;
    private IntRange source;

    public RangeValidator(IntRange rangeSpec) {
        this(rangeSpec, true);
    }

    public RangeValidator(IntRange rangeSpec, boolean required) {
        this(rangeSpec, 1, required);
    }


    public RangeValidator(IntRange rangeSpec, int invert, boolean required) {
        super(required);
        this.source = rangeSpec;
        this.inverted = invert;
    }

    @Override
    public String validate(String input) {
        String validationError = null;
        boolean emptyInput;
        if (!(emptyInput = StringUtils2.isBlank(input))) {
            int value;
            if ((value = countWideChars(input, inverted)) < source.getLower()) {
                return MainPane.unscramble("");
            }
            if (value >= source.getUpper()) {
                return Context.xorDecode("");
            }
        } else if (isRequired()) {
            if (emptyInput) {
                validationError = MainPane.unscramble("");
            }
        }
        return validationError;
    }

    public IntRange getSource() {
        return source;
    }

    public String describe() {
        String description;
        if (source.isSingle()) {
            description = source.getLower() + Context.xorDecode("");
        } else if (source.isZero()) {
            description = source.getLast() + MainPane.unscramble("");
        } else if (source.isUnbounded()) {
            description = Context.xorDecode("") + source.getLower() + MainPane.unscramble("");
        } else {
            description = source.getLower() + Context.xorDecode("") + source.getLast() + MainPane.unscramble("");
        }
        return description;
    }
}
