package com.obveto.client;

/**
 * A signing key store the user gave: its id, the file's path, the store's password (name), the key's alias and the
 * key's password.
 */
public class KeyStoreRecord {

    private final String id;
    private final String path;
    private final String name;
    private final String key;
    private final String value;

    public KeyStoreRecord(String id, String path, String name, String key, String value) {
        this.id = id;
        this.path = path;
        this.name = name;
        this.key = key;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
