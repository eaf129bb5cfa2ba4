package com.obveto.client;

/** RecordSyncer2's name for the profiles' store (RecordRepository2; 001 UserProfileStore). */
public final class AccountRepository {

    private AccountRepository() {
    }

    public static RecordRepository2 instance() {
        return RecordRepository2.getInstance();
    }
}
