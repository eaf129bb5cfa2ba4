package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class PickerText {

    public static String unscramble(String text) { return text; }
}
