/*
 * Static text helpers: an XOR character mapper, a check for CJK and punctuation Unicode blocks,
 * and a check for a fixed set of markup and path characters.
 */
package com.obveto.client;

public class TextUtils {

    // XOR-decodes from the end, alternating between two keys
    public static String decodeText(String s) {
        int key = 5 << 4 ^ (3 ^ 5) << 1;
        int n = s.length();
        char[] chars = new char[n];
        int odd = 4 << 4 ^ (2 << 2 ^ 1);
        int even = (5 << 4) ^ (2 << 2 ^ 1);
        // The order is the reverse of SubmitException's: the last index takes even and the one
        // before takes odd, in pairs until the start.
        for (int i = n - 1; i >= 0; i--) {
            chars[i] = (char) (s.charAt(i) ^ even);
            if (--i < 0)
                break;
            chars[i] = (char) (s.charAt(i) ^ odd);
        }
        return new String(chars);
    }
    
    /**
     * True when the character's Unicode block is one of seven CJK, fullwidth or punctuation
     * blocks; ASCII letters and punctuation fall outside them and give false.
     */
    public static boolean isCjkOrPunctuation(char c) {
        Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(c);
        return unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||
                unicodeBlock == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS ||
                unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A ||
                unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B ||
                unicodeBlock == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION ||
                unicodeBlock == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS ||
                unicodeBlock == Character.UnicodeBlock.GENERAL_PUNCTUATION;
    }

    /**
     * Returns true at the first of eight characters (& < > ' " / \ *); an empty string gives
     * false, and null throws NullPointerException on length().
     */
    public static boolean containsSpecialChar(String content) {
        for (int index = 0; index < content.length(); index++) {
            char item = content.charAt(index);
            if (item == '&' || item == '<' || item == '>' || item == '\'' || item == '"' || item == '/' || item == '\\'
                    || item == '*') {
                return true;
            }
        }
        return false;
    }

}
