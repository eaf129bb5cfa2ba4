package com.obveto.client;

import java.util.List;

/** The markets' entries in {@link EntryRegistry}, looked up by their name (label). */
public class RecordRegistry {

    private RecordRegistry() {
    }

    public static boolean hasEntry(String name) {
        return EntryRegistry.hasEntry(name);
    }

    /** The market's entry, or null when there is none of that name. */
    public static RecordItem findOrNull(String name) {
        return hasEntry(name) ? EntryRegistry.getEntry(name) : null;
    }

    public static List<RecordItem> listItems(boolean all) {
        return EntryRegistry.getEntries(all);
    }
}
