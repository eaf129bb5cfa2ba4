package com.obveto.client;

/**
 * One kind of records kept in step with the client's server (RecordSync runs them): {@link #primary()} merges the
 * server's changes into the local store, {@link #secondary()} sends the local records.
 */
public interface DualSource {

    SyncResult primary();

    SyncResult secondary();
}
