/*
 * Static, null-tolerant string helpers for blank tests, trimming, repetition and cutting a prefix,
 * plus an XOR character mask and two methods that return their input unchanged.
 */
package com.obveto.client;

public class StringUtils2 {

    public static boolean isBlank(String string){
        // Uses String.trim, so only characters up to U+0020 count as blank; null, "" and "  " are
        // all blank.
        return string == null || string.trim().length() == 0;
    }

    public static boolean isNotBlank(String string){
        return !isBlank(string);
    }

    private StringUtils2(){}

    public static String trimOrNull(String s) {
        return s != null ? s.trim() : null;
    }

    public static String trim(String s) {
        return trimOrNull(s);
    }

    public static String trimToNull(String s) {
        // For example, "  " gives null and " a " gives "a".
        return isBlank(s) ? null : s.trim();
    }

    public static String repeat(String s, int count) {
        // A negative count acts as zero; a null s throws NullPointerException.
        return s.repeat(Math.max(0, count));
    }

    public static String substringBefore(String s, String separator) {
        // A blank or null s, or a null separator, returns s as it is, and an empty separator gives
        // "". For ("a.b.c", ".") the first match is at index 1, which yields "a"; when there is no
        // match, s is returned whole.
        if (!isBlank(s) && separator != null) {
            if (separator.length() == 0) {
                return "";
            }
            int ds = s.indexOf(separator);
            return ds == -1 ? s : s.substring(0, ds);
        } else {
            return s;
        }
    }
    
    //XOR异或解码
    public static String xorDecode(String encodedString) {
        int seed = 2 ^ 5;
        int oddKey = 5 << 4 ^ (2 << 2 ^ 3);
        int length = encodedString.length();
        char[] chars = new char[length];
        // evenKey is (1 << 3) ^ 4 = 12 and oddKey is (5 << 4) ^ 11 = 91. As in
        // ImageGrid.xorDecode, the last character takes evenKey and the keys alternate back toward
        // index 0, so applying the method twice restores the input.
        int evenKey = 1<<3^4;
        int i = length - 1;
        while (i >= 0) {
            //得到当前操作的索引
            int index = i;
            i--;
            char current = encodedString.charAt(index);
            chars[index] = (char) (current ^ evenKey);

            if (i < 0) {
                break;
            }

            //得到当前操作的索引
            int nextIndex = i;
            i--;
            char next = encodedString.charAt(nextIndex);
            chars[nextIndex] = (char) (next^oddKey);
        }

        return new String(chars);
    }

    /**
     * Returns text unchanged, null included, and xorTransform below behaves the same way.
     */
    public static String decode(String text) { return text; }

    public static String xorTransform(String text) { return text; }
}
