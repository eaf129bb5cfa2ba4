package com.obveto.client;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Runs the record sync with the client's server: for each kind of records (a {@link DualSource}), the server's
 * changes are merged into the local store, then the local records are sent; the listener is told each kind's result
 * (in the order of {@link #SOURCES}; a kind that is not there is {@link SyncResult#EMPTY}).
 * {@link #start} runs the rounds on a thread of their own, one at once and then one every {@link #INTERVAL} ms,
 * until {@link #stop}; a round that runs when stop is called still ends.
 */
public final class RecordSync {

    private static final Logger log = Logger.getLogger(RecordSync.class);

    /** Time between two rounds of the background sync (ms). */
    public static final long INTERVAL = 10 * 60 * 1000L;

    /** The kinds of records kept in step, in the listener's order: the submissions of the apps first. */
    static final List<DualSource> SOURCES = new ArrayList<>(Arrays.asList(new RemoteSyncTask(), new RecordSyncer()));

    private static final Object LOCK = new Object();
    private static Thread worker;
    private static boolean running;

    private RecordSync() {
    }

    /** One round on the calling thread; the listener is told the results, which are returned too. */
    public static synchronized SyncResult[] sync(StateListener listener) {
        SyncResult[] results = new SyncResult[3];
        Arrays.fill(results, SyncResult.EMPTY);
        for (int i = 0; i < SOURCES.size() && i < results.length; i++) {
            results[i] = run(SOURCES.get(i));
        }
        if (listener != null) {
            listener.handle(results[0], results[1], results[2]);
        }
        return results;
    }

    /** The server's changes first, then the local records; the worse of the two results. */
    private static SyncResult run(DualSource source) {
        SyncResult pulled;
        SyncResult pushed;
        try {
            pulled = source.primary();
            pushed = source.secondary();
        } catch (RuntimeException e) {
            log.error(SyncException.decodeString(""), e);
            return SyncResult.FAILED;
        }
        log.info(SyncException.decodeString("") + source.getClass().getSimpleName() + ' ' + pulled + ' ' + pushed);
        if (pulled == SyncResult.FAILED || pushed == SyncResult.FAILED) {
            return SyncResult.FAILED;
        }
        if (pulled == SyncResult.CHANGED || pushed == SyncResult.CHANGED) {
            return SyncResult.CHANGED;
        }
        return pulled == SyncResult.EMPTY && pushed == SyncResult.EMPTY ? SyncResult.EMPTY : SyncResult.INITIAL;
    }

    /** Starts the background sync (once: a second call while it runs does nothing). */
    public static void start(StateListener listener) {
        synchronized (LOCK) {
            if (worker != null && worker.isAlive()) {
                running = true;
                return;
            }
            running = true;
            worker = new Thread(() -> loop(listener), SyncException.decodeString(""));
            worker.setDaemon(true);
            worker.start();
        }
    }

    private static void loop(StateListener listener) {
        while (true) {
            sync(listener);
            synchronized (LOCK) {
                if (running) {
                    try {
                        LOCK.wait(INTERVAL);
                    } catch (InterruptedException e) {
                        running = false;
                    }
                }
                if (!running) {
                    worker = null;
                    return;
                }
            }
        }
    }

    /** Ends the background sync after the round that runs, if one does. */
    public static void stop() {
        synchronized (LOCK) {
            running = false;
            LOCK.notifyAll();
        }
    }

    /** Whether the background sync runs. */
    public static boolean isRunning() {
        synchronized (LOCK) {
            return worker != null && worker.isAlive();
        }
    }
}
