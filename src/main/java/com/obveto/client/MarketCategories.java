package com.obveto.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/** The markets' categories for the client's categories (ElementBuilder, MarketIdValidator look them up). */
public class MarketCategories {

    private static volatile List<CategoryEntry> entries = new ArrayList<>();

    private MarketCategories() {
    }

    public static void setEntries(List<CategoryEntry> categories) {
        entries = new ArrayList<>(categories);
    }

    public static List<CategoryEntry> getEntries() {
        return entries;
    }

    /** The category of market {@code kind} for the client's category {@code level}. */
    public static Optional<CategoryEntry> findByKindAndLevel(int kind, int level) {
        return entries.stream().filter(e -> e.getKind() == kind && e.getLevel() == level).findFirst();
    }
}
