package com.obveto.client;

/** Chooses which of two records of the same key a store keeps (see LatestDateChooser). */
public interface Combiner<T> {

    T apply(T t, T u);
}
