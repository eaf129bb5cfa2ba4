package com.obveto.client;

import java.nio.file.Path;
import java.util.List;
import java.util.Optional;


/**
 * The store of the user's profiles (UserProfile), in the program's data folder; a profile's code is its user id.
 */
public class UserProfileStore extends ExpiringStore<UserProfile> {

    private static final UserProfileStore INSTANCE = new UserProfileStore();

    private UserProfileStore() {
        super(UserProfile.class);
    }

    public static UserProfileStore getInstance() {
        return INSTANCE;
    }

    public List<UserProfile> getItems() {
        return getAll();
    }

    public Optional<UserProfile> findFirstByCode(String code) {
        return getAll().stream().filter(item -> code != null && code.equals(item.getUserId())).findFirst();
    }

    @Override
    public Path getPath() {
        return FileUtil.buildPath(FileStore.decodeText(""), FileStore.decodeText(""));
    }
}
