/*
 * JSON and map helpers built on fastjson. Values are URL-encoded for form use, objects are
 * serialized to text or UTF-8 bytes, and parsed JSON is turned back into DataMap structures.
 */
package com.obveto.client;

import com.alibaba.fastjson.JSON;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class JsonUtils {

    private JsonUtils() {
    }

    /**
     * Only values are URL-encoded as UTF-8; keys are copied unchanged.
     */
    public static Map<String, String> toStringMap(DataMap map) {
        Map<String, String> stringMap = new HashMap<>();
        for (String key : map.keySet()) {
            stringMap.put(key, UrlUtil.encode(map.getString(key), StandardCharsets.UTF_8));
        }

        return stringMap;
    }

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    public static byte[] toJsonBytes(DataMap payload) {
        return toJson(payload).getBytes(Charsets.UTF_8);
    }

    /**
     * The generic return is an unchecked cast, so the caller's target type decides what it is used
     * as, and a wrong type fails only where the value is used.
     */
    public static <T> T fromJson(String json) {
        // The true flag is passed to deepConvert along with the parsed tree.
        return DataMap.deepConvert(JSON.parse(json), true);
    }

    /**
     * Same backward, two-key XOR walk as the other unscramble helpers, with different keys.
     */
    public static String unscramble(String input) {
        int length = input.length();
        char[] chars = new char[length];
        int secondKey = 5 << 3 ^ 2;
        int firstKey = 5 << 4 ^ 1 << 1;

        // walks backwards, alternating the two keys starting from the last char
        int i = length - 1;
        while (i >= 0) {
            chars[i] = (char) (input.charAt(i) ^ firstKey);
            i--;
            if (i < 0) {
                break;
            }
            chars[i] = (char) (input.charAt(i) ^ secondKey);
            i--;
        }

        return new String(chars);
    }
}
