package com.obveto.client;

/**
 * The login details kept between runs, in the client's settings file.
 */
public class SessionStore {

    private static final String section = PropertyStore.primarySection;

    /**
     * The kind of an account name: an e-mail address or a phone number.
     */
    public static String detectType(String account) {
        return account != null && account.indexOf('@') >= 0 ? decode("") : decode("");
    }

    /**
     * Keeps the account and its encoded password (only when the entry asks to keep it) for the next login.
     */
    public static void saveSession(ConfigEntry entry, String encodedPassword) {
        DataMap values = new DataMap();
        values.put(decode(""), entry.getPath());
        values.put(decode(""), entry.isReadOnly() ? encodedPassword : "");
        values.put(decode(""), String.valueOf(entry.isReadOnly()));
        PropertyStore.saveSection(section, values);
        PropertyStore.save();
    }

    /**
     * The login details kept by the last login; empty when there were none.
     */
    public static ConfigEntry loadSession() {
        DataMap values = PropertyStore.loadPrimary();
        ConfigEntry entry = new ConfigEntry();
        entry.setPath(values.getString(decode("")));
        entry.setName(values.getString(decode("")));
        entry.setReadOnly(Boolean.parseBoolean(values.getString(decode(""))));
        return entry;
    }

    /**
     * Keeps the account for the next login (AuthView, once a new phone number or e-mail address is bound to it),
     * with the password as it was kept.
     */
    public static void remember(String account) {
        ConfigEntry entry = loadSession();
        entry.setPath(account);
        saveSession(entry, entry.getName());
    }

    public static String decode(String text) { return text; }
}
