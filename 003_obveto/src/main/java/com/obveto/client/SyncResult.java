package com.obveto.client;

/**
 * How a record sync ended. The sync classes name the same four outcomes differently: 001 DataSync
 * (INITIAL, EMPTY, CHANGED, FAILED), 003 AppSyncService (OK, EMPTY, UPDATED, ERROR), 003 RemoteSyncTask
 * (UNCHANGED, EMPTY, SUCCESS, FAILURE); the other names stand for the same constants.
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
