package com.obveto.client;

import java.io.Closeable;
import java.io.IOException;

/** String helper (returns its argument unchanged), and a quiet close. */
public class ResourceCloser {

    public static String unscramble(String text) { return text; }

    /** Closes the resource if there is one, ignoring a failure to close. */
    public static void close(Closeable resource) {
        if (resource == null) {
            return;
        }
        try {
            resource.close();
        } catch (IOException ignored) {
            // nothing more to do with a stream that will not close
        }
    }
}
