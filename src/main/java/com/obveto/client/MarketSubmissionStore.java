package com.obveto.client;

import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;


/**
 * The store of the submissions (MarketSubmission), also reached as RecordRepository.instance(): one per user (user name)
 * and market (problem id: the market entry's title).
 */
public class MarketSubmissionStore extends ExpiringStore<MarketSubmission> {

    private static final MarketSubmissionStore INSTANCE = new MarketSubmissionStore();

    private MarketSubmissionStore() {
        super(MarketSubmission.class);
    }

    public static MarketSubmissionStore getInstance() {
        return INSTANCE;
    }

    public List<MarketSubmission> findAll() {
        return getAll();
    }

    public Optional<MarketSubmission> findById(String key) {
        return getAll().stream().filter(item -> item.getKey().equals(key)).findFirst();
    }

    /** The user's newest submission to the market. */
    public Optional<MarketSubmission> findNewest(String username, AccountEntry market) {
        return getAll().stream()
                .filter(item -> Objects.equals(item.getUserName(), username) && Objects.equals(item.getProblemId(), market.getTitle()))
                .max(Comparator.comparing(MarketSubmission::getStartTime, Comparator.nullsFirst(Comparator.naturalOrder())));
    }

    @Override
    public Path getPath() {
        return AppUtil.resolvePath(AccountEntry.xorDecode(""), AccountEntry.xorDecode(""));
    }

    /**
     * The record of the market for the profile the server names (RecordSyncer): the profile is found by its name
     * and kind, as RecordSyncer sends them.
     */
    public Optional<MarketSubmission> findMatching(Account profile, AccountEntry market) {
        return getAll().stream()
                .filter(item -> Objects.equals(item.getProblemId(), market.getKey()))
                .filter(item -> ProfileStore.getInstance().findById(item.getUserName())
                        .filter(p -> Objects.equals(p.getName(), profile.getName()) && p.getStatus() == profile.getStatus())
                        .isPresent())
                .findFirst();
    }
}
