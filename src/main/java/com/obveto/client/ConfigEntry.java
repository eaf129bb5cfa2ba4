package com.obveto.client;

/**
 * The login details of the client's own account: the account (path), its password (name) and whether the password
 * is kept for the next login (readOnly).
 */
public class ConfigEntry {

    private String path;

    private String name;

    private boolean readOnly;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public static String decode(String text) { return text; }

    public static String decodeText(String text) { return text; }
}
