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

    public int totalOf(List<T> sts) {
        return sts.stream().map(v -> addOrMerge(v, combiner)).collect(Collectors.reducing(0, Integer::sum));
    }

    public List<T> findExpired() {
        return items.stream().filter(v -> v.getEndTime().after(v.getStartTime())).collect(Collectors.toList());
    }

    /** Same as {@link #findExpired()}. */
    public List<T> getExpired() {
        return findExpired();
    }

    /** The records that are not expired. */
    public List<T> getValidItems() {
        List<T> expired = findExpired();
        return items.stream().filter(v -> !expired.contains(v)).collect(Collectors.toList());
    }
}
