package com.obveto.client;

/**
 * 正则表达式验证器
 */
public class PatternFieldValidator extends ValidatedField<String> {
    private static final String errorMessage = StringUtils2.xorDecode("");

    public PatternFieldValidator(boolean required) {
        super(required);
    }

    @Override
    public String validate(String value) {
        String result = null;
        boolean valueIsBlank = StringUtils2.isBlank(value);
        if (!valueIsBlank && !value.matches(Codec.decode(""))) {
            result = StringUtils2.xorDecode("");
        } else if (isRequired() && valueIsBlank) {
            result = Codec.decode("");
        }
        return result;
    }
}
