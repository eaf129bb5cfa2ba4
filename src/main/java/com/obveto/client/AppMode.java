package com.obveto.client;

/**
 * The mode of the home tab's work (TaskManager.getMode). In {@link #g} only the fields
 * ErrorKeys.contains names count, and PropertyUtil reads y/D/g/C/z/b from the MarketSubmission being worked on rather than
 * from the Account; {@link #NORMAL} is every other case.
 */
public enum AppMode {
    NORMAL, g
}
