/*
 * Checks and adjusts text against an IntRange of lengths, where length is measured by
 * countWideChars using a per-instance width. validateText is the core check: it returns null when
 * the text is acceptable and a message otherwise. The ValidatedField overrides cast their argument
 * to String and route to it. truncate forces a string into the range by repeating it and then
 * trimming from the end, and merge combines two validators into a stricter one. As an OptionSet it
 * exposes only a range label, with no keys.
 */
package com.obveto.client;

/**
 * 按区间范围判定文本长度的校验器
 *
 */
public class TextLengthValidator extends ValidatedField implements OptionSet {

    private IntRange bounds;
    /**
     * Passed to every countWideChars call, so two validators with the same range can measure the
     * same text differently.
     */
    private int wideCharWidth;

    @Override
    public Object shorten(Object str) {
        return truncate((String) str);
    }

    @Override
    public boolean isValueValid(Object str) {
        return isAcceptable((String) str);
    }

    public boolean isAcceptable(String str) {
        // Blank text is never acceptable here, even when the field is not required, although
        // validateText returns null for it.
        if (StringUtils2.isBlank(str)) return false;
        return validateText(str) == null;
    }

    public String truncate(String str) {
        if (StringUtils2.isBlank(str)) {
            return null;
        }
        int len = countWideChars(str, wideCharWidth);
        // Padding step: the text is doubled until its measured length reaches the lower bound. For
        // example, when each character measures 1, "ab" with lower bound 5 becomes "abab" and then
        // "abababab".
        while (len < bounds.getLower()) {   //补齐模式
            len = countWideChars(str += str, wideCharWidth);
        }
        // Trimming step: the loop keeps the longest prefix whose measured length the range
        // contains, dropping one character at a time from the end. If no prefix fits, r ends at -1
        // and an empty string is returned.
        int r = str.length() - 1;
        while (r >= 0) {
            if (!bounds.contains(countWideChars(str.substring(0, r + 1), wideCharWidth))) {        //截取
                r--;
                continue;
            }
            break;
        }
        return str.substring(0, r + 1);
    }

    @Override
    public String validate(Object str) {
        return validateText((String) str);
    }

    public TextLengthValidator merge(TextLengthValidator filter) {
        // The merged validator is required if either side is. Its range is the intersection of
        // both, and it uses the smaller of the two widths.
        boolean require = isRequired() || filter.isRequired();
        IntRange newBound = bounds.intersect(filter.bounds, 10);
        int newWideCharWidth = Math.min(wideCharWidth, filter.wideCharWidth);
        return new TextLengthValidator(newBound, newWideCharWidth, require);
    }

    public String validateText(String str) {
        String message = null;
        if (!StringUtils2.isBlank(str)) {
            int len = countWideChars(str, wideCharWidth);
            // Text that is too short yields a message containing the lower bound. Text at or
            // beyond the upper bound yields one built from len minus getLast().
            if (len < bounds.getLower()) {
                message = LiteralsToken.decode("") + bounds.getLower() + LiteralsToken.decode("");
            } else if (len >= bounds.getUpper()) {
                len -= bounds.getLast();
                message = LiteralsToken.decode("") + len + LiteralsToken.decode("");
            }
        } else if (isRequired()) {    //是否必填
            message = getMessage();
        }
        return message;
    }

    // 剩余可输入长度提示
    public String describeRemaining(String str) {
        // The remaining count is getLast() minus the measured length, so it goes negative once the
        // text is over the limit.
        int len = countWideChars(str, wideCharWidth);
        return LiteralsToken.decode("") + (bounds.getLast() - len) + LiteralsToken.decode("");
    }

    public TextLengthValidator(IntRange bound, boolean required) {
        // This constructor sets wideCharWidth to 1; the one-argument form below also makes the
        // field required.
        this(bound, 1, required);
    }

    public TextLengthValidator(IntRange bound) {
        this(bound, true);
    }

    public TextLengthValidator(IntRange bound, int wideCharWidth, boolean required) {
        super(required);
        bounds = bound;
        this.wideCharWidth = wideCharWidth;
    }

    public String describeRange() {
        String result = null;
        // Branch order matters: the single-value case is checked before the zero and unbounded
        // cases, and only the last branch shows the lower bound and getLast() as a span.
        if (bounds.isSingle()) {
            result = bounds.getLower() + LiteralsToken.decode("");
        } else if (bounds.isZero()) {
            result = bounds.getLast() + LiteralsToken.decode("");
        } else if (bounds.isUnbounded()) {
            result = LiteralsToken.decode("") + bounds.getLower() + LiteralsToken.decode("");
        } else {
            result = bounds.getLower() + LiteralsToken.decode("") + bounds.getLast() + LiteralsToken.decode("");
        }
        return result;
    }

    public IntRange getBounds() {
        return bounds;
    }

    /** The allowed length, as the text area's prompt ({@link OptionSet}). */
    @Override
    public String getLabelText() {
        return describeRange();
    }

    /** A single length rule has no keyed values. */
    @Override
    public java.util.List<String> getEnabledKeys() {
        return java.util.Collections.emptyList();
    }

    /**
     * The key list is always empty, so there is nothing to look up and null is returned for any
     * key.
     */
    @Override
    public String getValue(String key) {
        return null;
    }
}
