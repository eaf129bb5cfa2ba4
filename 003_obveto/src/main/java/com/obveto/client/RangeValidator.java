package com.obveto.client;

public class RangeValidator extends ValidatedField<String> {

    private int inverted;
    private Context source;

    public RangeValidator(Context rangeSpec) {
        this(rangeSpec, true);
    }

    public RangeValidator(Context rangeSpec, boolean required) {
        this(rangeSpec, 1, required);
    }


    public RangeValidator(Context rangeSpec, int invert, boolean required) {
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
            if ((value = measureWidth(input, inverted)) < source.getStart()) {
                return MainPane.unscramble("");
            }
            if (value >= source.getEnd()) {
                return Context.xorDecode("");
            }
        } else if (isRequired()) {
            if (emptyInput) {
                validationError = MainPane.unscramble("");
            }
        }
        return validationError;
    }

    public Context getSource() {
        return source;
    }

    public String describe() {
        String description;
        if (source.isSingle()) {
            description = source.getStart() + Context.xorDecode("");
        } else if (source.startsAtZero()) {
            description = source.getLast() + MainPane.unscramble("");
        } else if (source.isUnbounded()) {
            description = Context.xorDecode("") + source.getStart() + MainPane.unscramble("");
        } else {
            description = source.getStart() + Context.xorDecode("") + source.getLast() + MainPane.unscramble("");
        }
        return description;
    }
}
