package com.obveto.client;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** Checks and copies of collections and maps. Also string helpers that return their argument unchanged. */
public class CollectionUtils2 {

    public static String decode(String text) { return text; }

    public static String unscrambleText(String text) { return text; }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /** Same as isEmpty(Map). */
    public static boolean isEmptyMap(Map<?, ?> map) {
        return isEmpty(map);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmptyCollection(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** Whether the array is null or has no elements. */
    public static boolean isEmptyArray(Object[] array) {
        return array == null || array.length == 0;
    }

    /** The elements of the first set that the second does not hold. */
    public static <T> Set<T> difference(Set<T> first, Set<T> second) {
        Set<T> result = new LinkedHashSet<>(first);
        if (second != null) {
            result.removeAll(second);
        }
        return result;
    }

    /** The first key mapped to the value (by equals), or null. */
    public static <K, V> K findKeyByValue(Map<K, V> map, V value) {
        for (Map.Entry<K, V> entry : map.entrySet()) {
            if (java.util.Objects.equals(entry.getValue(), value)) {
                return entry.getKey();
            }
        }
        return null;
    }

    /** The value whose key equals the given key ignoring case, or null. */
    public static String findValue(Map<String, String> map, String key) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry.getKey() != null && entry.getKey().equalsIgnoreCase(key)) {
                return entry.getValue();
            }
        }
        return null;
    }

    /** A new collection of the same kind (list or set, order kept) holding the same elements; null stays null. */
    public static <T> Collection<T> copyCollection(Collection<T> collection) {
        if (collection == null) {
            return null;
        }
        return collection instanceof Set ? new java.util.LinkedHashSet<>(collection) : new java.util.ArrayList<>(collection);
    }

    /** A new map holding the same entries (order kept); null stays null. */
    public static <K, V> Map<K, V> copyMap(Map<K, V> map) {
        return map == null ? null : new java.util.LinkedHashMap<>(map);
    }
}
