package com.obveto.client;

import org.apache.log4j.Logger;

/** The program's shared log (NameFormatter writes to it as AppLogger.log). */
public final class AppLogger {

    public static final Logger log = Logger.getLogger(AppLogger.class);

    private AppLogger() {
    }
}
