package com.obveto.client;

import javafx.application.Platform;

/**
 * Tells a listener how the next round of the record sync ended (AuthView, once the items of its groups took a
 * newly bound account): the round runs on a thread of its own (RecordSync: the local changes go to the server, the
 * server's come back) and the listener is told the results on the FX thread.
 */
public final class EventBroadcaster {

    private EventBroadcaster() {
    }

    public static void syncAndNotify(StateListener listener) {
        Thread round = new Thread(() -> {
            SyncResult[] results = RecordSync.sync(null);
            Platform.runLater(() -> listener.handle(results[0], results[1], results[2]));
        }, EventBroadcaster.class.getSimpleName());
        round.setDaemon(true);
        round.start();
    }
}
