package com.obveto.client;

import javafx.application.Platform;

public interface Listener extends StateListener {

    static Listener combine(Listener... listeners) {
        return new Listener() {
            @Override
            public void handle(SyncResult bookResult, SyncResult authorResult, SyncResult rewardResult) {
                if (CollectionUtils2.isEmptyArray(listeners)) {
                    return;
                }
                for (Listener listener : listeners) {
                    if (listener != null) {
                        listener.handle(bookResult, authorResult, rewardResult);
                    }
                }
            }
        };
    }

    void handle(SyncResult bookResult, SyncResult authorResult, SyncResult rewardResult);

    Listener defaultListener = new Listener() {
        @Override
        public void handle(SyncResult bookResult, SyncResult authorResult, SyncResult rewardResult) {
            if (bookResult == SyncResult.SUCCESS) {
                Platform.runLater(() -> ServiceLocator.get(SearchableGridPane.class).refreshItems());
            }
            if (authorResult == SyncResult.SUCCESS || rewardResult == SyncResult.SUCCESS) {
                Platform.runLater(() -> ServiceLocator.get(SlidingPanel.class).refreshGrid());
            }
        }
    };

}
