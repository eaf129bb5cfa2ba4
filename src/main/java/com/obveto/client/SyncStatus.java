package com.obveto.client;

/** How a record sync ended, each with its {@link SyncResult}. */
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
