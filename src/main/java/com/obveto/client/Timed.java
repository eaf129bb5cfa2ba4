package com.obveto.client;

import java.util.Date;

public interface Timed {

    /**
     * Gets start time
     *
     * @return Start time
     */
    Date getStartTime();

    /**
     * Gets end time
     *
     * @return End time
     */
    Date getEndTime();
}
