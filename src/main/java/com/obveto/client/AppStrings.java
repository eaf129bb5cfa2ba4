package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class AppStrings {

    public static String unscramble(String text) { return text; }
}
