package com.obveto.client;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Follows which markets the user opens on ServerListPane: the market now open, how often each was opened, and an
 * event to the client's server for each.
 */
public class SessionTracker {

    private final Map<String, Integer> visits = new LinkedHashMap<>();

    private AccountEntry current;

    public void track(AccountEntry entry) {
        current = entry;
        visits.merge(entry.getTitle(), 1, Integer::sum);
        ClientReporter.track(entry.getTitle());
    }

    public AccountEntry getCurrent() {
        return current;
    }

    public int visitsOf(String market) {
        return visits.getOrDefault(market, 0);
    }
}
