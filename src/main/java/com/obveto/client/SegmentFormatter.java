/*
 * Checks and repairs text made of delimiter-separated segments against three IntRange rules: how
 * many segments there are, the length of each segment, and the length of all segments joined.
 * Every length is measured by countWideChars using a configurable wide-character width.
 * validateText is the entry point; it passes non-blank text to checkSegments, which applies the
 * rules in order and returns the first error message. shorten tries to turn invalid text into
 * valid text by repeating segments, trimming them and dropping them. The ValidatedField overrides
 * cast their Object argument to String and call the String versions.
 */
package com.obveto.client;

import java.util.Arrays;

import org.apache.log4j.Logger;

public class SegmentFormatter extends ValidatedField {

    private static final Logger LOGGER = Logger.getLogger(SegmentFormatter.class);

    /**
     * The methods shown only ever pass MODE_DEFAULT, although splitBy still has branches for the
     * other modes.
     */
    private static final int MODE_DEFAULT = 1;

    @Deprecated
    private static final int MODE_ALT = 2;

    @Deprecated
    private static final int MODE_LEGACY = 3;

    private IntRange countRule;
    private IntRange wholeRule;
    private IntRange lengthRule;
    /**
     * Passed to every countWideChars call. The four-argument constructor sets it to 1.
     */
    private int wideCharWidth;

    @Override
    public boolean isValueValid(Object t) {
        // A value that is not a String fails the cast with ClassCastException.
        return isAcceptable((String) t);
    }

    public SegmentFormatter(boolean required, IntRange countRange, IntRange wholeRange, IntRange lenRange) {
        this(required, countRange, wholeRange, lenRange, 1);
    }

    public SegmentFormatter(boolean required, IntRange countRange, IntRange wholeRange, IntRange lenRange, int wideCharWidth) {
        super(required);
        this.countRule = countRange;
        this.wholeRule = wholeRange;
        this.lengthRule = lenRange;
        this.wideCharWidth = wideCharWidth;
    }

    @Override
    public Object shorten(Object t) {
        return this.shorten((String) t);
    }

    public boolean isAcceptable(String source) {
        // Blank text is always rejected here, even when the field is optional. validateText, by
        // contrast, accepts blank text when the field is not required.
        if (StringUtils2.isBlank(source)) return false;
        return validateText(source) == null;
    }

    /**
     * @param delimiterMode how the text is split into segments
     * @param text the text to check
     * @return null if all segments meet the rule, otherwise the error message
     */
    private String checkSegments(int delimiterMode, String text) {

        String[] segments = splitBy(delimiterMode, text);

        // Rules run in the order count, per-segment length, whole length, and each one runs only
        // if the previous ones passed, so the message names the first rule that failed.
        String errorMessage = countRule.contains(segments.length) ? null :
                TagSelector.decodeString("");

        if (errorMessage == null) {
            for (String segment : segments) {
                int length = countWideChars(segment, wideCharWidth);
                if (!lengthRule.contains(length)) {
                    errorMessage = NodeBounds.decode("");
                    break;
                }
            }
        }

        if (errorMessage == null) {
            // The segments are joined with no delimiter, so delimiters never count toward the
            // whole-length rule.
            int length = countWideChars(String.join("", segments), wideCharWidth);
            errorMessage = wholeRule.contains(length) ? null :
                    TagSelector.decodeString("");
        }

        return errorMessage;
    }

    /**
     * Make the input acceptable to the format
     *
     * @param text the input text
     * @return the acceptable result or null if can't
     */
    public String shorten(String text) {
        // Blank input gives null, and text that already validates comes back unchanged.
        if (StringUtils2.isBlank(text)) return null;
        String errorMessage = validateText(text);
        if (errorMessage == null) return text;
        int delimiterMode = MODE_DEFAULT;
        String[] strArray = splitBy(delimiterMode, text);
        // Doubles the list by appending a copy of itself until it has at least the lower count.
        // For example, with a lower count of 5, two segments become 4 and then 8. The array may
        // then exceed the upper count, which the dropping step below corrects. The length > 0
        // guard stops an endless loop when the array is empty.
        while (strArray.length > 0 && strArray.length < countRule.getLower()) {
            String[] tmpArray = new String[strArray.length * 2];
            System.arraycopy(strArray, 0, tmpArray, 0, strArray.length);
            System.arraycopy(strArray, 0, tmpArray, strArray.length, strArray.length);
            strArray = tmpArray;
        }
        for (int i = 0; i < strArray.length; i++) {
            String str = strArray[i];
            int len = countWideChars(str, wideCharWidth);
            // Concatenates each segment with itself until it reaches the lower length. With width
            // 1 and a lower length of 5, "ab" becomes "abab" and then "abababab". The len > 0
            // guard stops on an empty segment, which would never grow.
            while (len > 0 && len < lengthRule.getLower()) {
                str += str;
                len = countWideChars(str, wideCharWidth);
            }
            // cut to the longest prefix whose length is allowed, or to nothing
            int j = str.length() - 1;
            // With a length range of 1 to 5, the 8-character segment is cut to its first 5
            // characters. If no prefix fits the range, j ends at -1 and the segment becomes empty.
            while (j >= 0 && !lengthRule.contains(countWideChars(str.substring(0, j + 1), wideCharWidth))) {
                j--;
            }
            strArray[i] = str.substring(0, j + 1);
        }
        // Removes segments from the end, one per step, until the remaining ones rejoined pass
        // checkSegments, or until none are left.
        int i = strArray.length;
        while (i > 0 && checkSegments(delimiterMode, String.join(NodeBounds.decode(""), Arrays.copyOf(strArray, i))) != null) {
            i--;
        }
        strArray = Arrays.copyOf(strArray, i);
        // A last check decides the result: the segments joined with the delimiter if they pass,
        // otherwise null.
        return checkSegments(delimiterMode, String.join(TagSelector.decodeString(""), strArray)) == null ? String.join(NodeBounds.decode(""), strArray) : null;
    }

    private String[] splitBy(int delimiterMode, String source) {
        // String.split reads its argument as a regular expression and drops trailing empty
        // strings. An unknown mode returns null.
        if (delimiterMode == MODE_DEFAULT) {
            return source.split(TagSelector.decodeString(""));
        } else if (delimiterMode == MODE_ALT) {
            return source.split(NodeBounds.decode(""));
        } else if (delimiterMode == MODE_LEGACY) {
            return source.split(TagSelector.decodeString(""));
        }
        return null;
    }

    /**
     * Rejoins the segments of a valid input with the standard delimiter;
     * an invalid or blank input is returned unchanged
     *
     * @param text the input text
     * @return the normalized text
     */
    public String normalize(String text) {
        if (StringUtils2.isBlank(text)) {
            return text;
        }

        int delimiterMode = MODE_DEFAULT;

        // This calls checkSegments directly, so the required flag plays no part here. Text that
        // fails the check is logged at debug level and returned as it was.
        String errorMessage = checkSegments(delimiterMode, text);
        if (errorMessage == null) {
            text = String.join(NodeBounds.decode(""), splitBy(delimiterMode, text));
        } else {
            LOGGER.debug(TagSelector.decodeString("") + text);
        }
        return text;
    }

    @Override
    public String validate(Object t) {
        return validateText((String) t);
    }

    public String validateText(String t) {
        boolean empty = StringUtils2.isBlank(t);
        String result = null;
        if (empty) {
            // When the value is blank, an error arises only for a required field, and it uses the
            // message from ValidatedField. A null result means the value is valid.
            if (isRequired() && empty) {
                result = getMessage();
            }
        } else {
            result = checkSegments(MODE_DEFAULT, t);
        }
        return result;
    }

    /**
     * Describes the count rule and then the length rule. For each, it picks a wording by testing
     * isSingle, isZero and isUnbounded in that order, with the general case last. The whole-length
     * rule is not described, and in the isZero case the length part is added only when its lower
     * bound is above 1.
     */
    public String buildDescription() {
        String s = null;
        if (countRule.isSingle()) {
            s = countRule.getLower() + NodeBounds.decode("");
        } else if (countRule.isZero()) {
            s = TagSelector.decodeString("") + countRule.getLower() + NodeBounds.decode("");
        } else if (countRule.isUnbounded()) {
            s = TagSelector.decodeString("") + countRule.getLast() + NodeBounds.decode("");
        } else {
            s = countRule.getLower() + TagSelector.decodeString("") + countRule.getLast() + NodeBounds.decode("");
        }

        if (lengthRule.isSingle()) {
            s = s + TagSelector.decodeString("") + lengthRule.getLower() + NodeBounds.decode("");
        } else if (lengthRule.isZero()) {
            if (lengthRule.getLower() > 1) {
                s = s + TagSelector.decodeString("") + lengthRule.getLower() + NodeBounds.decode("");
            }
        } else if (lengthRule.isUnbounded()) {
            s = s + TagSelector.decodeString("") + lengthRule.getLast() + NodeBounds.decode("");
        } else {
            s = s + TagSelector.decodeString("") + lengthRule.getLower() + NodeBounds.decode("") + lengthRule.getLast() + TagSelector.decodeString("");
        }
        return s;
    }
}
