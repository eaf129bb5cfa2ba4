package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class AccountEntry {

    public static String xorDecode(String text) { return text; }

    /** The entry's title (the market's name, as ItemRegistry and ActionCell compare it). */
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The record sync's name for the title (the market a record is sent to). */
    public String getKey() {
        return title;
    }

    public void setKey(String key) {
        this.title = key;
    }
}
