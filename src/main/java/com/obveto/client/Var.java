package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class Var {

    public static String xorScramble(String text) { return text; }
}
