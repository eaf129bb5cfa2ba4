package com.obveto.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Reads the server's answer in the record sync. Also a string helper: returns its argument unchanged. */
public class JsonCodec {

    public static String decode(String text) { return text; }

    /** The records of a JSON list (the answer of LabelText.fetchChangedSince / pushRecords). */
    @SuppressWarnings("unchecked")
    public static List<AccountRecord> fromJson(String json) {
        List<AccountRecord> records = new ArrayList<>();
        Object list = JsonUtils.fromJson(json);
        if (list instanceof List) {
            for (Object item : (List<Object>) list) {
                records.add(new AccountRecord((Map<String, Object>) item));
            }
        }
        return records;
    }
}
