package com.obveto.client;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * The client's update settings: the update server's addresses, the local folder the update writes into,
 * and the versions of the parts installed here (UpdateManager and ResourceUpdater read them).
 */
public final class AppConfig {

    /** The one setting that points the client at its server (e.g. http://127.0.0.1:18080). */
    public static final String SERVER_PROPERTY = "obveto.server";

    private AppConfig() {
    }

    /** The server's address from {@link #SERVER_PROPERTY}, without a trailing slash; null when it is not set. */
    public static String serverUrl() {
        String url = System.getProperty(SERVER_PROPERTY);
        if (url == null || url.trim().isEmpty()) {
            return null;
        }
        url = url.trim();
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    private static String onServer(String path) {
        String server = serverUrl();
        return server == null ? null : server + path;
    }

    /** The part of an update file's address before its version folder (set by the start-up step). */
    public static volatile String updateRoot = onServer(Codec.decode(""));

    /** Address of the remote version text. */
    public static volatile String versionUrl = onServer(Codec.decode(""));

    /** Address of the client information (JSON: version number and update address). */
    public static volatile String clientInfoUrl = onServer(Codec.decode(""));

    /** Address of the update manifest; the version placeholder is replaced with the version number. */
    public static volatile String manifestUrl = onServer(Codec.decode(""));

    /** Folder the update files and the version record are written into. */
    public static volatile File installDir = new File(System.getProperty("user.dir"));

    /** Installed client version. */
    public static volatile int clientVersion = 0;

    /** Installed version of the first library file. */
    public static volatile int firstLibraryVersion = 0;

    /** Installed version of the second library file. */
    public static volatile int secondLibraryVersion = 0;

    /** Names of the library files already installed. */
    public static final Set<String> installedLibraryFiles = new HashSet<>();

    public static String getUpdateRoot() {
        return updateRoot;
    }

    public static void setUpdateRoot(String root) {
        updateRoot = root;
    }
}
