package com.obveto.client;

/**
 * Told how a round of the record sync ended (RecordSync), one result per kind of records.
 */
public interface StateListener {

    /** Does nothing with the results. */
    StateListener EMPTY = (bookResult, authorResult, rewardResult) -> {
    };

    void handle(SyncResult bookResult, SyncResult authorResult, SyncResult rewardResult);
}
