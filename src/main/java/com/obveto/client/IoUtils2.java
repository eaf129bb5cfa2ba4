/*
 * Static file-system and process helpers. They resolve directories from system properties and
 * substitute defaults for null or empty containers. They start platform commands and format byte
 * counts, and they also build random ids and unscramble strings.
 */
package com.obveto.client;

import com.obveto.submit.core.exception.ObvetoRuntimeException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.util.Collection;
import java.util.Map;
import java.util.UUID;

public final class IoUtils2 {
    private IoUtils2() {
    }

    public static File getHomeDir() {
        return new File(System.getProperty(ObvetoRuntimeException.unscramble("")));
    }

    public static File getBaseDir() {
        return new File(System.getProperty(ObvetoRuntimeException.unscramble("")));
    }

    /**
     * The base is a system property, a separator and a fixed segment; the morePaths segments are
     * appended to it by Paths.get.
     */
    public static Path resolvePath(String... morePaths) {
        return Paths.get(System.getProperty(ObvetoRuntimeException.unscramble("")) + File.separatorChar
                + FormatText.unscramble(""), morePaths);
    }

    /**
     * Only null, empty Collections and empty Maps are replaced; an empty String or array is
     * returned unchanged.
     */
    public static Object defaultIfEmpty(Object value, Object defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        if (value instanceof Collection && ((Collection) value).isEmpty()) {
            return defaultValue;
        }
        if (value instanceof Map && ((Map) value).isEmpty()) {
            return defaultValue;
        }

        return value;
    }

    /**
     * Nothing runs when the OS is neither Windows nor supported; failures are printed to stderr
     * instead of thrown.
     */
    public static void runCommand(String command) {
        try {
            if (SystemInfo.isWindows()) {
                Runtime.getRuntime().exec(ObvetoRuntimeException.unscramble("") + command);
            } else if (SystemInfo.isSupportedOs()) {
                Runtime.getRuntime().exec(FormatText.unscramble("") + command);
            }
        } catch (Exception e) {
            System.err.println(ObvetoRuntimeException.unscramble("") + command + e.getMessage());
        }
    }

    public static void revealFile(File file) {
        try {
            if (SystemInfo.isWindows()) {
                Runtime.getRuntime().exec(FormatText.unscramble("") + file.getAbsolutePath());
            } else if (SystemInfo.isSupportedOs()) {
                // The array form passes the path as its own argument, so a path with spaces is not
                // split.
                Runtime.getRuntime().exec(new String[] { ObvetoRuntimeException.unscramble(""),
                        FormatText.unscramble(""), file.getAbsolutePath() });
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Under 1 MiB the size is shown in units of 1024 bytes, under 1 GiB in units of 1024 squared,
     * otherwise in units of 1024 cubed. For example, 3145728 takes the middle branch, and 3.0 is
     * formatted and the suffix appended.
     */
    public static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat(FormatText.unscramble(""));

        String suffix = ObvetoRuntimeException.unscramble("");
        float fSize = size;
        if (size < 1024 * 1024L) {
            fSize = size / 1024f;
            suffix = FormatText.unscramble("");
        } else if (size < 1024 * 1024L * 1024) {
            fSize = size / 1024f / 1024f;
            suffix = ObvetoRuntimeException.unscramble("");
        } else {
            if (size < 0L) {
                return ObvetoRuntimeException.unscramble("");
            }
            fSize = size / 1024f / 1024f / 1024f;
            suffix = FormatText.unscramble("");
        }

        return df.format(fSize) + suffix;
    }

    public static String randomId() {
        // Removes every match of a fixed pattern from the UUID text.
        return UUID.randomUUID().toString().replaceAll(FormatText.unscramble(""), "");
    }

    /**
     * Output has the same length as the input; each char is XORed with one of two fixed keys, and
     * an empty input gives an empty string.
     */
    public static String unscramble(String input) {
        int length = input.length();
        char[] chars = new char[length];
        int secondKey = 3 << 3 ^ 1;
        int firstKey = (2 ^ 5) << 3 ^ 4;

        // walks backwards, alternating the two keys starting from the last char
        int i = length - 1;
        while (i >= 0) {
            chars[i] = (char) (input.charAt(i) ^ firstKey);
            i--;
            if (i < 0) {
                break;
            }
            chars[i] = (char) (input.charAt(i) ^ secondKey);
            i--;
        }

        return new String(chars);
    }

}
