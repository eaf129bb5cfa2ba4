package com.obveto.client;

/** 002's names for how a record sync ended (SyncResult). */
public enum SyncStatus {

    UNCHANGED(SyncResult.INITIAL),
    EMPTY(SyncResult.EMPTY),
    SUCCESS(SyncResult.CHANGED),
    FAILURE(SyncResult.FAILED);

    private final SyncResult result;

    SyncStatus(SyncResult result) {
        this.result = result;
    }

    public SyncResult toResult() {
        return result;
    }
}
