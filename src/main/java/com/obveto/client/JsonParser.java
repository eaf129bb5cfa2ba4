package com.obveto.client;

import com.alibaba.fastjson.JSON;

public final class JsonParser {

    private JsonParser() {
    }

    public static byte[] toBytes(DataMap map) {
        return toJson(map).getBytes(Charsets.charset);
    }

    public static <T> T fromJson(String json) {
        return DataMap.fromObject(JSON.parse(json), true);
    }

    public static String toJson(Object data) {
        return JSON.toJSONString(data);
    }
}
