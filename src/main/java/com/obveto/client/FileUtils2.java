/*
 * Static helpers that check, name, copy, delete and hash local files. The unique-name helpers
 * probe with exists() and add a rising counter until a name is free. resolveUniqueFile splits
 * names with getParentPath and getFileName, so it inherits their delimiter rules. Failures are
 * printed and returned as false, null or -1 rather than thrown.
 */
package com.obveto.client;

import com.obveto.submit.core.model.Category;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;

public class FileUtils2 {

    private FileUtils2() {

    }

    /**
     * An existing directory also counts as existing, since File.exists does not check the kind.
     */
    public static boolean isExistingFile(String file) {
        if (StringUtils2.isBlank(file) || !(new File(file).exists())) {
            return false;
        }

        return true;
    }

    /**
     * Matching is exact after ext is lowercased, so the input's case is ignored.
     */
    public static boolean isSupportedType(String ext) {
        if (ext == null) return false;

        List<String> types = Arrays.asList(
                Category.decodeCategoryText(""),
                ImageGrid.xorDecode(""),
                Category.decodeCategoryText(""),
                ImageGrid.xorDecode(""),
                Category.decodeCategoryText("")
        );

        if (!types.contains(ext.toLowerCase())) return false;

        return true;
    }

    /**
     * With "out" and "out1" taken, count goes from 1 to 2 and "out2" is created, along with any
     * missing parents.
     */
    public static File createUniqueDir(File parent, String dirName) {
        int count = 1;
        File file = new File(parent, dirName);
        while (file.exists()) {
            file = new File(parent, dirName + (count++));
        }

        file.mkdirs();

        return file;
    }

    /**
     * Returns a free File without creating it. On a clash, the counter and a decoded piece go
     * between the parent part and the last name part, counting up from 1. fileName must contain
     * the delimiter.
     */
    public static File resolveUniqueFile(File targetDir, String fileName) {
        int count = 1;

        String parentPath = getParentPath(fileName);
        String name = getFileName(fileName);

        File uniqueFile = new File(targetDir, fileName);
        while (uniqueFile.exists()) {
            uniqueFile = new File(targetDir, parentPath + (count++) + Category.decodeCategoryText("") + name);
        }

        return uniqueFile;
    }

    /**
     * listFiles gives null for a non-directory or a read error, and that is treated as no entries.
     */
    public static void deleteRecursively(File file) {
        if (file.isFile()) {
            file.delete();
            return;
        }

        File[] files = file.listFiles();
        for (File f : files == null ? new File[0] : files) {
            deleteRecursively(f);
        }
    }

    /**
     * -1 means the size could not be read, which callers can tell apart from an empty file's 0.
     */
    public static long  getFileSize(Path path) {
        long size = -1L;
        try {
            size = Files.size(path);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return size;
    }

    /**
     * With no delimiter, lastIndexOf is -1 and the whole string is kept.
     */
    public static String getFileName(String homePath) {
        return homePath.substring(homePath.lastIndexOf(ImageGrid.xorDecode("")) + 1);
    }

    /**
     * The delimiter must be present, because -1 would make substring throw.
     */
    public static String getParentPath(String path) {
        return path.substring(0, path.lastIndexOf(ImageGrid.xorDecode("")));
    }

    /**
     * The nanoTime prefix keeps repeated copies of one file apart; null means the copy failed.
     */
    public static File copyToTempFile(File source) {

        String destName = new StringBuilder()
                .append(System.nanoTime())
                .append(ImageGrid.xorDecode(""))
                .append(FileUtils2.getFileName(source.getName()))
                .toString();

        File destFile = new File(FileUtil.getUserHome(), destName);

        if (!copyFile(source.toPath(), destFile.toPath())) {
            return null;
        }

        return destFile;
    }

    /**
     * Parents are made first because Files.copy does not create them; an existing dest is
     * overwritten.
     */
    public static boolean copyFile(Path source, Path dest) {
        try {
            if (!Files.exists(dest.getParent())) {
                Files.createDirectories(dest.getParent());
            }

            Files.copy(source, dest, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Loads the whole file into memory and returns lowercase hex, or null for a blank or missing
     * path or a read error.
     */
    public static String computeFileHash(String filePath) {

        try {
            if (!StringUtils2.isNotBlank(filePath) || !(new File(filePath).exists())) {
                return null;
            }

            byte[] fileBytes = Files.readAllBytes(Paths.get(filePath));

            return HexCodec.bytesToHex(HashUtil.digestDefault(fileBytes)).toLowerCase();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static boolean fileExists(String file) { return isExistingFile(file); }

    public static boolean isImageName(String ext) { return isSupportedType(ext); }

    public static boolean isAllowedName(String ext) { return FileUtil.isAllowedName(ext); }

    public static String getExtension(String fileName) { return FileUtil.getExtension(fileName); }

    public static String getFileExtension(String fileName) { return FileUtil.getExtension(fileName); }

    public static boolean copyFileToFile(File source, File target) { return FileUtil.copyFileToFile(source, target); }

    public static File nextAvailableFile(File directory, String fileName) { return FileUtil.nextAvailableFile(directory, fileName); }

    public static void deletePathRecursively(Path path) throws IOException { FileUtil.deletePathRecursively(path); }

    /**
     * Returns its input unchanged.
     */
    public static String decodeString(String text) { return text; }

    /**
     * Goes through FileUtil, not the Path overload above.
     */
    public static boolean copyFile(File source, File target) { return copyFileToFile(source, target); }
}
