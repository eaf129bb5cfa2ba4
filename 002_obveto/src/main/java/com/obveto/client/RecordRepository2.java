package com.obveto.client;

import java.nio.file.Path;
import java.util.Optional;


/** 002's store of the user's profiles (Account; 001 UserProfileStore), in the program's data folder, by user id. */
public class RecordRepository2 extends ExpiringStore<Account> {

    private static final RecordRepository2 INSTANCE = new RecordRepository2();

    private RecordRepository2() {
        super(Account.class);
    }

    public static RecordRepository2 getInstance() {
        return INSTANCE;
    }

    public Optional<Account> findById(String id) {
        return getAll().stream().filter(item -> id != null && id.equals(item.getUserId())).findFirst();
    }

    @Override
    public Path getPath() {
        return AppUtil.resolvePath(AccountEntry.xorDecode(""), AccountEntry.xorDecode(""));
    }
}
