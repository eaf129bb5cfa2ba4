/*
 * Keeps one shared working directory in a static field; getDir and setDir pass straight through to
 * the other pair.
 */
package com.obveto.client;

import java.io.File;

import org.apache.log4j.Logger;

public class WorkDirectory {
    private static final Logger log = Logger.getLogger(WorkDirectory.class);

    private static File directory;

    public static void setDirectory(File f) {
        // A file, or a path that does not exist, is stored as its parent directory, which is null
        // when the path has no parent.
        directory = f.isDirectory() ? f : f.getParentFile();
    }

    public static File getDirectory() {
        return directory;
    }

    public static void setDir(File f) {
        setDirectory(f);
    }

    public static File getDir() {
        return getDirectory();
    }
}
