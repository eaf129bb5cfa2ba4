package com.obveto.client;

import java.util.Date;

/**
 * The record sync's time window (DateWindow): updated = start, created = end, accessed = the time of the last
 * sync with the server. Also a string helper: returns its argument unchanged.
 */
public class TimeStamps extends DateWindow {

    public TimeStamps(Date updated, Date created, Date accessed) {
        super(updated, created, accessed);
    }

    public Date getUpdated() {
        return getStartDate();
    }

    public Date getCreated() {
        return getEndDate();
    }

    public Date getAccessed() {
        return getUpdateDate();
    }

    public static String decodeString(String text) { return text; }
}
