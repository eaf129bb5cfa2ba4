package com.obveto.client;

/** String helpers. */
public class MainPane {

    public static String decode(String s) {
        int length = s.length();
        char[] chars = new char[length];
        int secondKey = (3 ^ 5) << 4 ^ (2 << 2 ^ 1);
        int firstKey = 3 << 3;
        int i = length - 1;
        // XOR from the end of the string, alternating between the two keys
        while (i >= 0) {
            chars[i] = (char) (s.charAt(i) ^ firstKey);
            i--;
            if (i < 0) {
                break;
            }
            chars[i] = (char) (s.charAt(i) ^ secondKey);
            i--;
        }
        return new String(chars);
    }

    public static String unscramble(String text) { return text; }
}
