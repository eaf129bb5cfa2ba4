package com.obveto.client;

/** The profiles' store as RecordSyncer reaches it (ProfileStore). */
public final class AccountRepository {

    private AccountRepository() {
    }

    public static ProfileStore instance() {
        return ProfileStore.getInstance();
    }
}
