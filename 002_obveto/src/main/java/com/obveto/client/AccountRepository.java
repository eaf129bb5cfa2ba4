package com.obveto.client;

/** RecordSyncer's name for the profiles' store (ProfileStore; 001 RecordStore3). */
public final class AccountRepository {

    private AccountRepository() {
    }

    public static ProfileStore instance() {
        return ProfileStore.getInstance();
    }
}
