package com.obveto.client;

import java.io.File;
import java.nio.file.Path;

/** Shortcuts to IoUtils2 (the data folder, ids, opening files); also a string helper returning its argument. */
public class AppUtil {

    public static String decode(String text) { return text; }

    public static String xorString(String text) { return text; }

    public static Path resolvePath(String... morePaths) { return IoUtils2.resolvePath(morePaths); }

    public static Object defaultIfEmpty(Object value, Object defaultValue) { return IoUtils2.defaultIfEmpty(value, defaultValue); }

    public static File getUserDir() { return IoUtils2.getBaseDir(); }

    public static String randomId() { return IoUtils2.randomId(); }

    public static void openFile(File file) { IoUtils2.revealFile(file); }

    public static void openUrl(String url) { IoUtils2.runCommand(url); }

    public static String formatSize(long size) { return IoUtils2.formatSize(size); }
}
