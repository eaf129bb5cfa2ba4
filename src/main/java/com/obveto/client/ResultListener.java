package com.obveto.client;

/** Hears how an update goes (UpdateManager / ResourceUpdater): its progress, a message, its end. */
public interface ResultListener {

    /** Progress of the files being downloaded. */
    void onEvent(TimingStats stats);

    /** A message, e.g. why the update failed. */
    void onText(String text);

    /** The update has ended (or there was nothing to do). */
    void onDone();
}
