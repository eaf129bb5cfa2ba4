package com.obveto.client;

import java.util.Map;

/** A record as the server sends it or is sent it in the record sync (RecordSyncer): the map type. */
public class AccountRecord extends DataMap {

    private static final long serialVersionUID = 1L;

    public AccountRecord() {
    }

    public AccountRecord(String key, Object value) {
        super(key, value);
    }

    public AccountRecord(Map<String, Object> map) {
        super(map);
    }
}
