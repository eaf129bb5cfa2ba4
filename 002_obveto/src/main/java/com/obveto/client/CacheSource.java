package com.obveto.client;

/**
 * One kind of records kept in step with the server ({@link DualSource}): getFirst merges the server's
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
