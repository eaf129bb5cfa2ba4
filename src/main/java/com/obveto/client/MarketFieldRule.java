/*
 * Base rule for one field with value type T: it holds required, multi-value, enabled, focusable
 * and dirty flags, an optional option set and an error message, and leaves validateValue to
 * subclasses. getValidationError reports the message only for a required null input while isValid2
 * is false, and acceptIfValid then returns null in place of the input. buildSuggestion lists which
 * options appear in free text, and combineState merges two rules' flags into a third.
 */
package com.obveto.client;

import com.obveto.submit.core.model.App;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

public abstract class MarketFieldRule<T> {

    private boolean enabled;
    private boolean multiValue;
    private Set<String> options;
    private boolean required;
    private boolean dirty;
    private boolean focusable;
    private String errorMessage = DateWindow.unscramble("");

    public boolean isMultiValue() {
        return multiValue;
    }

    public MarketFieldRule(boolean required, Set<String> options) {
        this(required, false, options);
    }

    public String buildSuggestion(String input) {
        String result = "";
        if (StringUtils2.isNotBlank(input) && options != null) {
            // One slot per input position: each option found in the input is stored at the index
            // of its first occurrence, so the joined non-blank slots list matches in text order;
            // for input "ab c" with options {"c","ab"}, "ab" lands at 0 and "c" at 3. Two options
            // starting at the same index leave only the later one in set order.
            String[] array = new String[input.length()];
            options.stream().filter(input::contains).forEachOrdered(s -> array[input.indexOf(s)] = s);
            result = Arrays.stream(array).filter(StringUtils2::isNotBlank).collect(Collectors.joining(App.decodeText("")));
        }
        // Gives null, not an empty string, when the input is blank, options are null or nothing
        // matched; any match gets a decoded prefix.
        if (StringUtils2.isNotBlank(result)) {
            return DateWindow.unscramble("") + result;
        }
        return null;
    }

    public MarketFieldRule(boolean required) {
        this(required, false, null);
    }

    public MarketFieldRule(boolean required, boolean multiValue) {
        this(required, multiValue, null);
    }

    /**
     * Every rule starts enabled and focusable; the shorter constructors default multiValue to
     * false and options to null.
     */
    public MarketFieldRule(boolean required, boolean multiValue, Set<String> options) {
        this.required = required;
        this.multiValue = multiValue;
        this.options = options;
        this.focusable = true;
        this.enabled = true;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getValidationError(T input) {
        // When isValid2 is true (neither dirty nor focusable), even a required null input passes.
        if (!isValid2() && required && input == null) {
            return getErrorMessage();
        }
        return null;
    }

    public Set<String> getOptions() {
        // Returns a fresh empty set when none was given, so callers never get null; otherwise it
        // returns the stored set itself.
        return options == null ? new HashSet<>() : options;
    }

    public T acceptIfValid(T input) {
        String msg = getValidationError(input);
        return msg == null ? input : null;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    public boolean isFocusable() {
        return focusable;
    }

    public abstract boolean validateValue(T value);

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean isDirty() {
        return dirty;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public boolean isRequired() {
        return required;
    }

    public boolean isValid2() {
        return !isDirty() && !isFocusable();
    }

    public static String decodeString(String text) {
        int unusedKey = 4 << 4 ^ 3;
        int len = text.length();
        char[] buf = new char[len];
        int oddKey = 5 << 3 ^ 3;
        int f = len - 1;
        int lastKey = (3 ^ 5) << 4 ^ (2 << 2 ^ 1);
        // decode from the end, alternating two keys
        while (f >= 0) {
            // The last character always takes lastKey, so which key a character gets depends on
            // the length's parity, not on its index from the start.
            buf[f] = (char) (text.charAt(f) ^ lastKey);
            f--;
            if (f < 0) {
                break;
            }
            buf[f] = (char) (text.charAt(f) ^ oddKey);
            f--;
        }
        return new String(buf);
    }

    /**
     * Each character TextUtils.isCjkOrPunctuation accepts counts as wideCharWidth and any other as
     * 1; "a中" with a width of 2 gives 3, and an empty string gives 0.
     */
    public static int measureWidth(String text, int wideCharWidth) {
        int length = 0;
        for (int i = 0; i < text.length(); ++i) {
            if (TextUtils.isCjkOrPunctuation(text.charAt(i))) {
                length += wideCharWidth;
            } else {
                ++length;
            }
        }
        return length;
    }

    /**
     * The target is focusable and enabled only if both sources are, and dirty if either is; a and
     * b stay unchanged.
     */
    public static void combineState(MarketFieldRule a, MarketFieldRule b, MarketFieldRule target) {
        target.setFocusable(a.isFocusable() && b.isFocusable());
        target.setDirty(a.isDirty() || b.isDirty());
        target.setEnabled(a.isEnabled() && b.isEnabled());
    }
}
