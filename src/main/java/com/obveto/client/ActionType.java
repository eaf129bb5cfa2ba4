package com.obveto.client;

/**
 * How the current import was started (see {@link RecordStore#getMode()}).
 */
public enum ActionType {
    /** The user picks each item's value by hand (one file). */
    MANUAL,
    /** Several files, matched to the items. */
    FILES,
    /** A folder of files. */
    DIRECTORY,
    /** One file. */
    SINGLE_FILE,
    /** The markets' files named in the package. */
    MARKETS
}
