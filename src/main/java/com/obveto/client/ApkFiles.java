package com.obveto.client;

import java.io.File;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.log4j.Logger;

/**
 * Reads an app package for an import.
 */
public class ApkFiles {

    private static final Logger log = Logger.getLogger(ApkFiles.class);

    public static String decode(String text) { return text; }

    /**
     * The app a package holds: its package name (the app's nickname), version code (level) and version name
     * (label), with the package's path as the hint; null when the file cannot be read as a package.
     */
    public static TaskRecord readInfo(File file) {
        try {
            Map<String, String> info = ApkToolUtils.readApkInfo(file);
            TaskRecord app = new TaskRecord();
            app.setAccountId(info.get(ApkFiles.decode("")));
            String versionCode = info.get(ApkFiles.decode(""));
            app.setLevel(StringUtils2.isBlank(versionCode) ? 0 : Integer.parseInt(versionCode.trim()));
            app.setLabel(info.get(ApkFiles.decode("")));
            app.setHint(file.getAbsolutePath());
            return app;
        } catch (Exception e) {
            log.warn(ApkFiles.decode("") + file, e);
            return null;
        }
    }

    /** The lower-case names of the files a package holds; empty when it cannot be read. */
    public static Set<String> loadLowerNames(File file) {
        Set<String> names = new LinkedHashSet<>();
        if (file == null || !file.isFile()) {
            return names;
        }
        try (ZipFile zip = new ZipFile(file)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (!entry.isDirectory()) {
                    names.add(new File(entry.getName()).getName().toLowerCase());
                }
            }
        } catch (Exception e) {
            log.warn(ApkFiles.decode("") + file, e);
        }
        return names;
    }

    /** Copies a package and writes the given manifest values into the copy (ApkToolUtils.copyWithMetadata); false on failure. */
    public static boolean writeFileWithMap(File source, File target, Map<String, String> values) {
        try {
            target.getParentFile().mkdirs();
            ApkToolUtils.copyWithMetadata(source, target, values);
            return true;
        } catch (Exception e) {
            log.warn(ApkFiles.decode("") + source, e);
            return false;
        }
    }

    /** Puts a finished package into the output folder, for the task it was made for. */
    public static void exportArchive(File source, File target, Record task) {
        try {
            org.apache.commons.io.FileUtils.copyFile(source, target);
        } catch (Exception e) {
            log.warn(ApkFiles.decode("") + (task == null ? null : task.getId()) + target, e);
        }
    }
}
