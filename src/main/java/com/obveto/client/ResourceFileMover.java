/*
 * Copies files inside a resolved application directory. One pass copies every entry of a nested
 * folder up into its parent. The other copies marked files from each subfolder into the base
 * folder, under a name built from the subfolder name and the tail of the file name. migrateFiles
 * runs both in that order and logs any exception instead of throwing, so a failure in the first
 * pass skips the second.
 */
package com.obveto.client;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

import org.apache.log4j.Logger;

public class ResourceFileMover {

    private static final Logger logger = Logger.getLogger(ResourceFileMover.class);

    private static void copyRootFiles() throws IOException {
        Path path = AppUtil.resolvePath(MainView.decodeText(""), ResultParser.decodeString(""), MainView.decodeText(""));
        File directory = path.toFile();
        File[] files = directory.listFiles();
        // listFiles returns null when the path is not a readable directory, so a missing folder
        // means nothing to copy.
        if (files == null) {
            return;
        }
        for (File file : files) {
            Path source = file.toPath();
            FileUtils2.copyFile(source, path.getParent().resolve(file.getName()));
        }
    }

    public static void migrateFiles() {
        try {
            copyRootFiles();
            copySubdirFiles();
        } catch (Exception e) {
            logger.error(ResultParser.decodeString(""), e);
        }
    }

    private static void copySubdirFiles() throws IOException {
        Path directory = AppUtil.resolvePath(MainView.decodeText(""), ResultParser.decodeString(""));
        File[] files = directory.toFile().listFiles(File::isDirectory);
        if (files == null) {
            return;
        }
        for (File file : files) {
            File[] fileList = file.listFiles();
            String subDirName = file.getName();
            for (File theFile : fileList) {
                String childName = theFile.getName();
                // Names without the marker are skipped; for subfolder "x" and file "a" + marker +
                // "b", the copy is named "x" + marker + "b".
                int index = childName.indexOf(MainView.decodeText(""));
                if (index < 0) {
                    continue;
                }
                Path source = theFile.toPath();
                FileUtils2.copyFile(source, directory.resolve(subDirName + childName.substring(index)));
            }
        }
    }
}
