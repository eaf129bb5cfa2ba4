package com.obveto.client;

import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;


/**
 * 002's store of the submissions (Account2; 001 EntryStore, 003 SubmissionStore), reached as RecordRepository.instance()
 * in 002's files: one per user (user name) and market (problem id: the market entry's title).
 */
public class Account2Store extends ExpiringStore<Account2> {

    private static final Account2Store INSTANCE = new Account2Store();

    private Account2Store() {
        super(Account2.class);
    }

    public static Account2Store getInstance() {
        return INSTANCE;
    }

    public List<Account2> findAll() {
        return getAll();
    }

    public Optional<Account2> findById(String key) {
        return getAll().stream().filter(item -> item.getKey().equals(key)).findFirst();
    }

    /** The user's newest submission to the market. */
    public Optional<Account2> findNewest(String username, AccountEntry market) {
        return getAll().stream()
                .filter(item -> Objects.equals(item.getUserName(), username) && Objects.equals(item.getProblemId(), market.getTitle()))
                .max(Comparator.comparing(Account2::getStartTime, Comparator.nullsFirst(Comparator.naturalOrder())));
    }

    @Override
    public Path getPath() {
        return AppUtil.resolvePath(AccountEntry.xorDecode(""), AccountEntry.xorDecode(""));
    }

    /**
     * The record of the market for the profile the server names (RecordSyncer2; 001 EntryStore.findMatch): the
     * profile by its name and kind, as RecordSyncer2 sends them.
     */
    public Optional<Account2> findMatching(Account profile, AccountEntry market) {
        return getAll().stream()
                .filter(item -> Objects.equals(item.getProblemId(), market.getKey()))
                .filter(item -> RecordRepository2.getInstance().findById(item.getUserName())
                        .filter(p -> Objects.equals(p.getName(), profile.getName()) && p.getStatus() == profile.getStatus())
                        .isPresent())
                .findFirst();
    }
}
