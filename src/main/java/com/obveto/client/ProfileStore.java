package com.obveto.client;

import java.nio.file.Path;
import java.util.Optional;


/** The store of the user's profiles (Account), in the program's data folder, by user id. */
public class ProfileStore extends ExpiringStore<Account> {

    private static final ProfileStore INSTANCE = new ProfileStore();

    private ProfileStore() {
        super(Account.class);
    }

    public static ProfileStore getInstance() {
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
