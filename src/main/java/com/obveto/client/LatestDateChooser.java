package com.obveto.client;

public class LatestDateChooser<T extends Timed> implements Combiner<T> {

    /**
     * Picks the item with the later start time.
     *
     * @param t The first item.
     * @param u The second item.
     * @return The second item if it starts later, otherwise the first.
     */
    @Override
    public T apply(T t, T u) {
        return u.getStartTime().after(t.getStartTime()) ? u : t;
    }
}
