package com.obveto.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.apache.log4j.Logger;

/**
 * Gets the profile's submissions ready on ActionPanel's start: logs in, one after the other on its own thread, the
 * market account of each submission not sent yet (through the market's plug-in, LoginHelper, with the verify-code
 * dialog when the market asks), so that a refused account shows in the progress (17, with the market's words)
 * before anything is sent. reset (ServerListPane's back) stops it and empties the table.
 */
public class OrderService {

    private static final Logger logger = Logger.getLogger(OrderService.class);

    private volatile boolean stopped;

    private Thread worker;

    public synchronized void process() {
        stopped = false;
        List<MarketSubmission> items = new ArrayList<>(ServiceLocator.get(TaskManager.class).getSnapshot());
        worker = new Thread(() -> items.forEach(this::login), OrderService.class.getSimpleName());
        worker.setDaemon(true);
        worker.start();
    }

    private void login(MarketSubmission item) {
        Optional<Option> account = RecordRepository.getInstance().findByName(item.getAlias());
        if (stopped || !item.isQueued() || !account.isPresent()) {
            return;
        }
        item.setStatus(12);
        LoginHelper.login(account.get(), (ok, message) -> {
            logger.debug(item.getAlias() + ColorNames.decode("") + ok);
            if (ok) {
                item.setText(null);
                item.setStatus(0);
            } else {
                item.setText(message);
                item.setStatus(17);
            }
        });
    }

    public synchronized void reset() {
        stopped = true;
        worker = null;
        ServiceLocator.get(TaskManager.class).clearItems();
    }
}
