package com.obveto.client;

import java.util.Date;

public interface DateRange extends Timed {

    Date getStartTime();

    Date getEndTime();
}
