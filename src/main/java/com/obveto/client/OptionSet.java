package com.obveto.client;

import java.util.List;

/**
 * The rule of an {@link EditableTextInput} as the text area shows it: the prompt text, and a hint line listing the
 * value of each enabled key. {@link TextLengthValidator} is one (its length range is the prompt, with no keys).
 */
public interface OptionSet {

    /** The text shown in the empty text area. */
    String getLabelText();

    /** The keys whose values the hint lists, in order. */
    List<String> getEnabledKeys();

    /** The value shown in the hint for a key. */
    String getValue(String key);
}
