package com.obveto.client;

/**
 * The fields of a record being edited (a listing's fields), each with the key under which its value is kept in the
 * record's values and in the markets' rule configs.
 */
public enum ListingField {

    IMAGE(TextDecoder.decode("")),
    TAG_COUNT(TextDecoder.decode("")),
    STATUS(TextDecoder.decode("")),
    CATEGORY(TextDecoder.decode("")),
    MARKET_ID(TextDecoder.decode("")),
    REGION(TextDecoder.decode("")),
    DESCRIPTION(TextDecoder.decode("")),
    TITLE(TextDecoder.decode("")),
    NOTES(TextDecoder.decode("")),
    SUMMARY(TextDecoder.decode("")),
    IMAGE_LIST(TextDecoder.decode("")),
    NAME(TextDecoder.decode("")),
    VALUE(TextDecoder.decode("")),
    TEXT(TextDecoder.decode("")),
    PATTERN(TextDecoder.decode("")),
    PINNED(TextDecoder.decode("")),
    KEY_ONE(TextDecoder.decode("")),
    KEY_TWO(TextDecoder.decode("")),
    KEY_THREE(TextDecoder.decode("")),
    KEY_FOUR(TextDecoder.decode("")),
    /** The signing algorithm chosen for the app. */
    ALGORITHM(TextDecoder.decode(""));

    private final String key;

    ListingField(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /** The field's value in a record (kept in the record's values under the key). */
    public Object extract(SubmitRecord record) {
        return record.getValues() == null ? null : record.getValues().get(key);
    }

    /** The field kept under the key, or null. */
    public static ListingField fromKey(String key) {
        for (ListingField k : values()) {
            if (k.key.equals(key)) {
                return k;
            }
        }
        return null;
    }

    /** The field a rule config names, or null. */
    public static ListingField fromName(String name) {
        return fromKey(name);
    }

    /** The field of a key found in a record's values, or null. */
    public static ListingField forName(String name) {
        return fromKey(name);
    }

    /** The class of the rule a market's config for this field is read into; set by {@link RuleLoader}. */
    private Class<? extends ValidatedField<?>> ruleClass;

    public Class<? extends ValidatedField<?>> getRuleClass() {
        return ruleClass;
    }

    static void setRuleClass(ListingField key, Class<?> ruleClass) {
        @SuppressWarnings("unchecked")
        Class<? extends ValidatedField<?>> c = (Class<? extends ValidatedField<?>>) ruleClass;
        key.ruleClass = c;
    }

    /** The class of the CodecProcessor that edits this field in a form (made by RuleLoader.createInstance). */
    private Class<?> codecClass;

    public Class<?> getCodecClass() {
        return codecClass;
    }

    static void setCodecClass(ListingField key, Class<?> codecClass) {
        key.codecClass = codecClass;
    }

    /**
     * Whether the field is kept only in a market's record (a keyed row); the other fields are filled from the app's
     * own record as well (ParameterPane.updateComponents).
     */
    public boolean isWritable() {
        return codecClass == null || ColumnBinding.class.isAssignableFrom(codecClass);
    }

    // the row that edits each field, by the field's rule type (RuleLoader's rule classes)
    static {
        setCodecClass(NAME, StringCodecPreference.class);
        setCodecClass(TITLE, TextPreference.class);
        setCodecClass(NOTES, TextSettingHandler.class);
        setCodecClass(SUMMARY, DefaultStringField.class);
        setCodecClass(STATUS, ChoiceSetting.class);
        setCodecClass(CATEGORY, ChoiceSetting.class);
        setCodecClass(REGION, ChoiceSetting.class);
        // text fields without a row of their own yet: a keyed text row
        setCodecClass(DESCRIPTION, DefaultStringField.class);
        setCodecClass(VALUE, DefaultStringField.class);
        setCodecClass(TEXT, DefaultStringField.class);
        setCodecClass(PATTERN, DefaultStringField.class);
        // the app's icon: one image file, checked by its Task rule (a Bundle)
        setCodecClass(IMAGE, ImagePathSetting.class);
    }
}
