package com.obveto.client;

import java.util.ArrayList;
import java.util.List;

/**
 * The files that the server's configuration lists for the cache (each record: its id and the address to fetch it from).
 */
public class TaskStore {

    private static List<Record> records = new ArrayList<>();

    public static void setAll(List<Record> list) {
        records = new ArrayList<>(list);
    }

    public static List<Record> listActive(boolean all) {
        return records;
    }

    public static String unscramble(String text) { return text; }
}
