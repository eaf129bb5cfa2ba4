package com.obveto.client;

import org.apache.log4j.Logger;

/** Applies a downloaded update at start-up: the version in the update's record becomes the installed one. */
public final class Updater {

    private static final Logger logger = Logger.getLogger(Updater.class);

    private Updater() {
    }

    public static void apply() throws Exception {
        AppInfo latest = AppInfo.current();
        if (!AppInfo.isCompatible(latest)) {
            return;
        }
        logger.info(Codec.decode("") + latest.getVersion());
        AppConfig.clientVersion = latest.getVersion();
    }
}
