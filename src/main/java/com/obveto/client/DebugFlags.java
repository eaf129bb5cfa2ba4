package com.obveto.client;

import java.util.Arrays;
import java.util.List;

/**
 * The debug settings the program was started with: the system property {@code obveto.debug}, a comma-separated list
 * of flags; debugging is on when it is set.
 */
public class DebugFlags {

    private static final DebugFlags instance = new DebugFlags();

    private final List<String> flags;

    private DebugFlags() {
        String value = System.getProperty("obveto.debug");
        flags = value == null || value.trim().isEmpty() ? List.of() : Arrays.asList(value.trim().split(","));
    }

    public static DebugFlags getInstance() {
        return instance;
    }

    public List<String> getFlags() {
        return flags;
    }

    public static boolean isEnabled() {
        return !instance.flags.isEmpty();
    }

    /** The flags as one text, for the log. */
    public static String getTag() {
        return String.join(",", instance.flags);
    }
}
