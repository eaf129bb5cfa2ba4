package com.obveto.client;

import java.util.List;

/**
 * 左闭右开区间，即[start, end)，下界不小于1。
 */
public class IntRange {

    private final int start; // inclusive

    private final int end; // exclusive

    /**
     * 创建一个只包含单一值的区间[value, value]
     */
    public static IntRange ofSingle(int value) {
        return new IntRange(value, value + 1);
    }

    public static IntRange upTo(int end) {
        return new IntRange(1, end);
    }

    public static IntRange fromStart(int start) {
        return new IntRange(start, Integer.MAX_VALUE);
    }

    public static IntRange fromList(List<Integer> list) {
        return new IntRange(list.get(0), list.get(1));
    }

    public IntRange(int start, int end) {
        if (start < 1) {
            throw new IllegalArgumentException(JavaSE8.decodeString("") + start);
        }
        this.start = start;
        this.end = end > this.start ? end : Integer.MAX_VALUE;
    }

    public int getEnd() {
        return end;
    }

    public int getStart() {
        return start;
    }

    public boolean isSingleton() {
        return end == start + 1;
    }

    public boolean startsAtZero() {
        return start == 0;
    }

    public boolean isUnbounded() {
        return end == Integer.MAX_VALUE;
    }

    public boolean contains(int value) {
        return value >= start && value < end;
    }

    public int getLastValue() {
        return getEnd() - 1;
    }

    public IntRange complementWithMinLength(IntRange other, int minLength) {
        IntRange first = start < other.start ? this : other;
        IntRange last = first == this ? other : this;
        IntRange left = null;
        if (!(first.end >= last.start && first.end <= last.end)) {
            left = last;
        } else if (first.end > last.start) {
            left = new IntRange(last.start, first.end);
        }
        int diff = left.end - left.start;
        if (diff < minLength) {
            left = new IntRange(left.start, left.start + minLength);
        }
        return left;
    }

    public static String decodeText(String str) {
        int i = 3 << 3;
        int length = str.length();
        char tmp[] = new char[length];
        char c1 = (char)(5 << 4 ^ (2 ^ 5) << 1);
        char c2 = (char)(5 << 3 ^ 2);
        for (int j = length - 1; j >= 0;) {
            tmp[j] = (char)(str.charAt(j--) ^ c2);
            if (j < 0) {
                break;
            }
            tmp[j] = (char)(str.charAt(j--) ^ c1);
        }
        return new String(tmp);
    }



}
