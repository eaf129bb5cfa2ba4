/*
 * Keeps grouped settings in an INI store loaded once, when the class is first used. Reads copy a
 * group's keys into a new DataMap. saveGroup only changes the store in memory, and save writes the
 * whole store back to the settings file.
 */
package com.obveto.client;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.log4j.Logger;

public class SettingsStore {
    public static final String GROUP_DEFAULT = UploadValidator.unscramble("");
    public static final String GROUP_USER = ConfigText.unscramble("");
    public static final String GROUP_SYSTEM = UploadValidator.unscramble("");

    private static final Logger logger = Logger.getLogger(SettingsStore.class);
    private static final Path storeFile = IoUtils2
            .resolvePath(new String[]{ConfigText.unscramble(""),
                    UploadValidator.unscramble("")});
    /**
     * Shared by all callers; saveGroup and save lock on the class, while group reads do not.
     */
    private static final IniFactory store;

    static {
        store = new IniFactory();

        try {
            // A missing file leaves the store empty; a load error is logged and startup goes on.
            if (Files.exists(storeFile)) {
                store.load(storeFile.toFile());
            }
        } catch (IOException e) {
            logger.error(ConfigText.unscramble(""), e);
        }
    }

    private SettingsStore() {
    }

    public static synchronized void saveGroup(String name, DataMap values) {
        // A new section is opened before its keys are put and closed afterwards; an existing
        // section just has its keys overwritten.
        boolean isEmpty = !store.hasSection(name);

        if (isEmpty) {
            store.createSection(name);
        }

        values.keySet().forEach(key -> store.put(name, key, values.getString(key)));

        if (isEmpty) {
            store.closeSection(name);
        }
    }

    public static DataMap getDefaults() {
        return loadGroup(UploadValidator.unscramble(""));
    }

    public static DataMap getUserConfig() {
        return loadGroup(ConfigText.unscramble(""));
    }

    public static DataMap getSystemConfig() {
        return loadGroup(ConfigText.unscramble(""));
    }

    /**
     * A missing group gives an empty map, never null.
     */
    private static DataMap loadGroup(String groupName) {
        DataMap values = new DataMap();

        if (store.hasSection(groupName)) {
            store.keys(groupName).forEach(key -> values.put(key, store.getValue(groupName, key)));
        }

        return values;
    }

    /**
     * Writes every section, not just changed ones; returns false only when the write throws
     * IOException.
     */
    public static synchronized boolean save() {
        boolean ret = true;

        try {
            store.save(storeFile.toFile());
        } catch (IOException e) {
            logger.error(UploadValidator.unscramble(""), e);
            ret = false;
        }

        return ret;
    }


}
