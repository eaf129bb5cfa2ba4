package com.obveto.client;

import java.util.Date;

/**
 * The record sync's time window as TimestampStore keeps it: a start and an end, and the time of the last sync with
 * the server (the update date: the server's records changed after it are pulled next). Also a string helper: returns
 * its argument unchanged.
 */
public class DateWindow {

    private final Date startDate;
    private final Date endDate;
    private final Date updateDate;

    public DateWindow(Date startDate, Date endDate, Date updateDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.updateDate = updateDate;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    /** The time of the last sync with the server. */
    public Date getUpdateDate() {
        return updateDate;
    }

    public static String reverseXorChars(String text) { return text; }

    public static String unscramble(String text) { return text; }
}
