package com.obveto.client;

import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;


/**
 * The store of the submissions ({@link Submission}), in the program's data folder:
 * one per profile (the submission's user name: the profile's user id) and market (its problem id: the market
 * record's key).
 */
public class EntryStore extends ExpiringStore<Submission> {

    private static final EntryStore INSTANCE = new EntryStore();

    private EntryStore() {
        super(Submission.class);
    }

    public static EntryStore getInstance() {
        return INSTANCE;
    }

    public List<Submission> getEntries() {
        return getAll();
    }

    public List<Submission> findAll() {
        return getAll();
    }

    public Optional<Submission> findByKey(String key) {
        return getAll().stream().filter(item -> item.getKey().equals(key)).findFirst();
    }

    /** The newest submission of the profile to the market. */
    public Optional<Submission> findLatest(String userId, Record market) {
        return getAll().stream()
                .filter(item -> Objects.equals(item.getUserName(), userId) && Objects.equals(item.getProblemId(), market.getKey()))
                .max(Comparator.comparing(Submission::getStartTime, Comparator.nullsFirst(Comparator.naturalOrder())));
    }

    /** The submission of the profile (its user id) to the market (its key). */
    public Optional<Submission> findMatch(UserProfile profile, Record market) {
        return getAll().stream()
                .filter(item -> Objects.equals(item.getUserName(), profile.getUserId()) && Objects.equals(item.getProblemId(), market.getKey()))
                .findFirst();
    }

    @Override
    public Path getPath() {
        return FileUtil.buildPath(FileStore.decodeText(""), FileStore.decodeText(""));
    }
}
