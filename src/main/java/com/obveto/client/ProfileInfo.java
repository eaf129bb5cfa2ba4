package com.obveto.client;

/** A saved profile (ProfileInfoStore keeps them); also a string helper: decodeXor returns its argument unchanged. */
public class ProfileInfo {

    private String key;
    private String name;
    private String token;
    private String path;
    private String note;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public static String decodeXor(String text) { return text; }
}
