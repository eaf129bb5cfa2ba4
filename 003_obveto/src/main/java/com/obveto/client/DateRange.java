package com.obveto.client;

import java.util.Date;

public interface DateRange {

    Date getStartTime();

    Date getEndTime();
}
