package com.obveto.client;

/**
 * 002's names for one kind of records kept in step with the server (003 DualSource): getFirst merges the server's
 * changes into the local store, getSecond sends the local records.
 */
public interface CacheSource extends DualSource {

    SyncStatus getFirst();

    SyncStatus getSecond();

    @Override
    default SyncResult primary() {
        return getFirst().toResult();
    }

    @Override
    default SyncResult secondary() {
        return getSecond().toResult();
    }
}
