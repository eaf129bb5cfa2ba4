package com.obveto.client;

import java.nio.file.Path;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Keeps the record sync's time window (DateWindow) in the program's data folder.
 * Before the first sync the window is all at the epoch, so the first pull asks for every record.
 */
public class TimestampStore {

    private static final String START = "start", END = "end", UPDATE = "update";

    public static Path getPath() {
        return FileUtil.buildPath(decode(""), decode(""));
    }

    public static synchronized DateWindow load() {
        List<DataMap> saved = DataFiles.loadList(getPath(), DataMap.class);
        DataMap map = saved == null || saved.isEmpty() ? new DataMap() : saved.get(0);
        return new DateWindow(new Date(map.getLong(START, 0L)), new Date(map.getLong(END, 0L)),
                new Date(map.getLong(UPDATE, 0L)));
    }

    public static synchronized boolean save(DateWindow window) {
        DataMap map = new DataMap(START, window.getStartDate().getTime());
        map.put(END, window.getEndDate().getTime());
        map.put(UPDATE, window.getUpdateDate().getTime());
        return DataFiles.saveList(getPath(), Collections.singletonList(map));
    }

    /** The window as TimeStamps. */
    public static TimeStamps loadTimestamps() {
        DateWindow window = load();
        return new TimeStamps(window.getStartDate(), window.getEndDate(), window.getUpdateDate());
    }

    public static boolean saveTimestamps(TimeStamps stamps) {
        return save(stamps);
    }

    public static String decode(String text) { return text; }
}
