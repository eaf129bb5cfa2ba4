package com.obveto.client;

import java.util.List;

/**
 * A pair of lower/upper integer bounds representing a range [lower, upper).
 */
public class IntRange {
	private final int lower;
	private final int upper;

	public IntRange(int lower, int upper) {
		if (lower < 1) {
			throw new IllegalArgumentException(
                            MainView.decodeText("")
                                    + lower);
		}
		this.lower = lower;
		this.upper = (upper > this.lower) ? upper : Integer.MAX_VALUE;
	}

	public static IntRange atLeast(int lower) {
		return new IntRange(lower, Integer.MAX_VALUE);
	}

	public static IntRange oneTo(int upper) {
		return new IntRange(1, upper);
	}

	public static IntRange singleton(int value) {
		return new IntRange(value, value + 1);
	}


	public boolean isUnbounded() {
		if (upper == Integer.MAX_VALUE) return true;
		return false;
	}

	public boolean isSingle() {
		if (upper == lower + 1) return true;
		return false;
	}

	public boolean isZero() {
		if (lower == 0) return true;
		return false;
	}

	public int getUpper() {
		return upper;
	}

	public int getLower() {
		return lower;
	}

	public int getLast() {
		return getUpper()-1;
	}

	/** The largest count allowed (the same as {@link #getLast()}). */
	public int getLimit() {
		return getLast();
	}


	/**
	 * Returns the overlap of this and other range when the earlier-starting one ends inside the other,
	 * otherwise the later-starting range; widened to at least the given length.
	 */
	public IntRange intersect(IntRange other, int minLength) {
		IntRange first = this.lower < other.lower ? this : other;
		IntRange second = first == this ? other : this;
		IntRange result;
		if (first.upper > second.lower && first.upper < second.upper) {
			result = new IntRange(second.lower, first.upper);
		} else {
			result = second;
		}
		if (result.upper - result.lower < minLength) result = new IntRange(result.lower, result.lower + minLength);
		return result;
	}

	/** Creates union of this and other range (smallest range that contains both), widened to at least the given length. */
	public IntRange merge(IntRange other, int minLength) {
		int lower = this.lower < other.lower ? this.lower : other.lower;
		int upper = this.upper >= other.upper && this.upper != Integer.MAX_VALUE
				? this.upper
				: other.upper;
		if (upper - lower < minLength) upper = lower + minLength;
		return new IntRange(lower, upper);
	}

	/** Checks whether position is within this range. */
	public boolean contains(int position) {
		if (position >= lower) {
			if (position < upper) return true;
			return false;
		}
		return false;
	}

	public static IntRange fromList(List<Integer> list) {
		if (list == null) return new IntRange(100, 500);
		return new IntRange(list.get(0), list.get(1));
	}

	public static String xorText(String input) {
		int key1 = (2 ^ 5) << 3 ^ 1;
		int length = input.length();
		char[] chars = new char[length];
		int key2 = 5 << 4 ^ 4 << 1;
		int i=length-1;
		int key23 = (2 ^ 5) << 3 ^ (2 ^ 5);
		for (; i >= 0; ) {
			chars[i] = (char) (input.charAt(i--) ^ key23);
			if (i<0) return new String(chars);
			chars[i] = (char) (input.charAt(i--)^key2);
		}
		return new String(chars);
	}

    public static String xorDecode(String text) { return text; }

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
