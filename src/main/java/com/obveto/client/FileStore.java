package com.obveto.client;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The program's file cache under the data folder: the files the server's configuration lists (one place per id,
 * named by the id's hash), and the files of each user profile and submission (a folder per key, its files sorted by
 * name). At start the profiles and submissions get their file paths back from it. Also a string helper.
 */
public class FileStore {

    public static String decodeText(String text) { return text; }

    /** The place of the cached file with this id. */
    public static Path hashedCacheDir(String id) {
        return FileUtil.buildPath(decodeText(""), hash(id));
    }

    /** The folder of one profile's or submission's files of one kind. */
    public static Path folderOf(String key, String kind) {
        return FileUtil.buildPath(decodeText(""), hash(key), kind);
    }

    /** The profile's first file whose kind is not blocked, or null. */
    public static String findUnblockedFile(UserProfile profile) {
        return listFiles(folderOf(profile.getUserId(), decodeText(""))).stream()
                .filter(f -> !FileUtil.isBlockedName(FileUtil.getExtension(new File(f).getName())))
                .findFirst().orElse(null);
    }

    public static List<String> listFilesFor(UserProfile profile) {
        return listFiles(folderOf(profile.getUserId(), decodeText("")));
    }

    /** The submission's icon file, or null. */
    public static String findCachedFile(Submission submission) {
        return listFiles(folderOf(submission.getKey(), decodeText(""))).stream().findFirst().orElse(null);
    }

    /** The submission's screenshots. */
    public static List<String> listMatchingFiles(Submission submission) {
        return listFiles(folderOf(submission.getKey(), decodeText("")));
    }

    /** The submission's certificates. */
    public static List<String> listCachedFiles(Submission submission) {
        return listFiles(folderOf(submission.getKey(), decodeText("")));
    }

    private static List<String> listFiles(Path folder) {
        File[] files = folder.toFile().listFiles(File::isFile);
        if (files == null) {
            return new ArrayList<>();
        }
        return Arrays.stream(files).map(File::getAbsolutePath).sorted().collect(Collectors.toList());
    }

    private static String hash(String id) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(id).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
