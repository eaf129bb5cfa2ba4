package com.obveto.client;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.apache.log4j.Logger;

/**
 * Asks the server for its time every half minute and tells the listener each time the connection is lost or back.
 */
public class ConnectionMonitor {

    private static final Logger logger = Logger.getLogger(ConnectionMonitor.class);

    private static ScheduledExecutorService executor;

    private static Boolean connected;

    public static synchronized void startMonitoring(Consumer<Boolean> listener) {
        if (executor != null) {
            return;
        }
        executor = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, ConnectionMonitor.class.getSimpleName());
            thread.setDaemon(true);
            return thread;
        });
        executor.scheduleWithFixedDelay(() -> {
            boolean ok;
            try {
                ServerTimeFetcher.fetchServerDate();
                ok = true;
            } catch (Exception e) {
                logger.debug(e);
                ok = false;
            }
            if (connected == null || connected != ok) {
                connected = ok;
                listener.accept(ok);
            }
        }, 0, 30, TimeUnit.SECONDS);
    }
}
