package com.obveto.client;

import java.util.List;
import java.util.stream.Collectors;

public abstract class ExpiringStore<T extends Timed> extends PersistentStore<T> {


    private Combiner<T> combiner = new LatestDateChooser<>();

    protected ExpiringStore() {
    }

    protected ExpiringStore(Class<T> beanType) {
        super(beanType);
    }

    public int totalOf(List<T> records) {
        return records.stream().map(v -> addOrMerge(v, combiner)).collect(Collectors.reducing(0, Integer::sum));
    }

    /** The records changed since their last sync (their end time after their start time, the sync's). */
    public List<T> findUnsynced() {
        return items.stream().filter(v -> v.getEndTime().after(v.getStartTime())).collect(Collectors.toList());
    }

    /** The records the next sync sends: by default those of {@link #findUnsynced()}. */
    public List<T> getUnsynced() {
        return findUnsynced();
    }

    /** The records with no change since their last sync. */
    public List<T> getSyncedItems() {
        List<T> unsynced = findUnsynced();
        return items.stream().filter(v -> !unsynced.contains(v)).collect(Collectors.toList());
    }
}
