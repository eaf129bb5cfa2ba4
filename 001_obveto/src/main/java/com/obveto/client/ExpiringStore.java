package com.obveto.client;

import java.util.List;
import java.util.stream.Collectors;

public abstract class ExpiringStore<T extends Timed> extends PersistentList<T> {


    private Combiner<T> store = new LatestDateResolver<>();

    public int totalOf(List<T> sts) {
        return sts.stream().map(v -> addOrMerge(v, store)).collect(Collectors.reducing(0, Integer::sum));
    }

    public List<T> findExpired() {
        return items.stream().filter(v -> v.getEndTime().after(v.getStartTime())).collect(Collectors.toList());
    }
}
