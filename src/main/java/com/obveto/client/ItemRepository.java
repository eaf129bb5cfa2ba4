package com.obveto.client;

import java.nio.file.Path;
import java.util.Optional;


/**
 * The user's apps (TaskRecord), kept in the program's data folder; an app's key is its package
 * name (nickname).
 */
public class ItemRepository extends PersistentStore<TaskRecord> {

    private static final ItemRepository INSTANCE = new ItemRepository();

    private ItemRepository() {
        super(TaskRecord.class);
    }

    public static ItemRepository getInstance() {
        return INSTANCE;
    }

    public Optional<TaskRecord> findByKey(String key) {
        return getAll().stream().filter(item -> key.equals(item.getNickname())).findFirst();
    }

    @Override
    public Path getPath() {
        return FileUtil.buildPath(TopBar.decode(""), TopBar.decode(""));
    }
}
