package com.obveto.client;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class RandomUtil {
    
    private static final Random random = new Random();

    public static int nextInRange(int min, int max) {
        return min + random.nextInt(max - min);
    }

    public static int parseIntOrMin(String value) {
        return parseIntOr(value, Integer.MIN_VALUE);
    }

    public static Set<Integer> randomDistinct(int min, int max, int size){
        Set<Integer> set = new HashSet<>(size);
        int total = max - min;
        while (set.size() < size && set.size() < total) {
            set.add(nextInRange(min, max));
        }
        return set;
    }

    public static long parseLongOr(String value, long defaultValue) {
        long result = defaultValue;
        try {
            result = Long.parseLong(value);
        } catch (Exception ignore) {
        }
        return result;
    }

    public static int parseIntOr(String value, int defaultValue) {
        int result = defaultValue;
        try {
            result = Integer.parseInt(value);
        } catch (Exception ignore) {
        }
        return result;
    }
    
}
