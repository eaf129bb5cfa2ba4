package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class TreeNode {

    public static String decodeText(String text) { return text; }
}
