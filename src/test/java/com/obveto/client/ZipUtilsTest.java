package com.obveto.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The client's update step unpacks a downloaded package with ZipUtils. */
class ZipUtilsTest {

    @TempDir
    Path dir;

    private File zip(String... namesAndContents) throws IOException {
        File file = dir.resolve("update.zip").toFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < namesAndContents.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndContents[i]));
                if (namesAndContents[i + 1] != null) {
                    out.write(namesAndContents[i + 1].getBytes(StandardCharsets.UTF_8));
                }
                out.closeEntry();
            }
        }
        return file;
    }

    @Test
    void extractAllUnpacksFoldersAndFilesAndReplacesOldOnes() throws Exception {
        File zip = zip("lib/", null, "lib/client.jar", "new jar", "version.txt", "2.0");
        File target = dir.resolve("install").toFile();
        Files.createDirectories(target.toPath());
        Files.write(target.toPath().resolve("version.txt"), "1.0".getBytes(StandardCharsets.UTF_8));

        ZipUtils.extractAll(zip, target);

        assertArrayEquals("new jar".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(target.toPath().resolve("lib/client.jar")));
        assertArrayEquals("2.0".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(target.toPath().resolve("version.txt")));
    }

    @Test
    void extractEntryTakesOnlyTheNamedEntryIntoNewFolders() throws Exception {
        File zip = zip("a.txt", "A", "conf/b.txt", "B");
        File target = dir.resolve("out").toFile();

        ZipUtils.extractEntry(zip, target, "conf/b.txt");

        assertArrayEquals("B".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(target.toPath().resolve("conf/b.txt")));
        assertFalse(target.toPath().resolve("a.txt").toFile().exists());
    }

    @Test
    void entriesThatLeaveTheTargetFolderAreRefused() throws Exception {
        File zip = zip("../evil.txt", "x");
        File target = dir.resolve("install").toFile();

        assertThrows(IOException.class, () -> ZipUtils.extractAll(zip, target));
        assertFalse(dir.resolve("evil.txt").toFile().exists());
    }
}
