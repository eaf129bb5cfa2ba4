package com.obveto.client;

/**
 * One kind of records kept in step with the server ({@link DualSource}): pullChanges merges the server's
 * changes into the local store, pushChanges sends the local records.
 */
public interface CacheSource extends DualSource {

    SyncStatus pullChanges();

    SyncStatus pushChanges();

    @Override
    default SyncResult primary() {
        return pullChanges().toResult();
    }

    @Override
    default SyncResult secondary() {
        return pushChanges().toResult();
    }
}
