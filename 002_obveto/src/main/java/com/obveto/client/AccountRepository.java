package com.obveto.client;

/** The profiles' store (RecordRepository2). */
public final class AccountRepository {

    private AccountRepository() {
    }

    public static RecordRepository2 instance() {
        return RecordRepository2.getInstance();
    }
}
