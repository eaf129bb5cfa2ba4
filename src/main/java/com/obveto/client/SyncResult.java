package com.obveto.client;

/**
 * How a record sync ended. The constants after the four are other names of the same four outcomes.
 */
public enum SyncResult {

    /** Nothing was changed (yet). */
    INITIAL,
    /** There was nothing to sync. */
    EMPTY,
    /** Records were sent or merged. */
    CHANGED,
    /** The sync failed. */
    FAILED;

    public static final SyncResult OK = INITIAL;
    public static final SyncResult UNCHANGED = INITIAL;
    public static final SyncResult UPDATED = CHANGED;
    public static final SyncResult SUCCESS = CHANGED;
    public static final SyncResult ERROR = FAILED;
    public static final SyncResult FAILURE = FAILED;
}
