/*
 * Mutable holder of three typed values, created only through of, plus a static helper that XORs
 * characters with two alternating keys.
 */
package com.obveto.client;

public class Triple<S, T, U> {
	private S first;
	private T second;
	private U third;

	public static String decodeText(String input) {
		int offset2 = 0x03 ^ 0x05;
		int len = input.length();
		char[] result = new char[len];
		int index = 0x04 << 3 ^ 0x05;
		int offset1 = 0x01 << 3 ^ 0x05;
		int i = len - 1;
		int j = len - 1;
		while (i >= 0) {
			// Working backwards from the end, offset1 and offset2 alternate; the j check stops odd
			// lengths, and empty input returns an empty string.
			result[j--] = (char) (input.charAt(i--) ^ offset1);
			if (j < 0) {
				break;
			}
			result[j--] = (char) (input.charAt(i--) ^ offset2);
		}
		return new String(result);
	}

	public void setSecond(T second) {
		this.second = second;
	}

	public U getThird() {
		return third;
	}


	public void setFirst(S first) {
		this.first = first;
	}

	private Triple(S first, T second, U third) {
		this.first = first;
		this.second = second;
		this.third = third;
	}
	
	/**
	 * Type parameters are inferred from the arguments, because the constructor is private.
	 */
	public static <S, T, U> Triple<S, T, U> of(final S first, final T second, final U third) {
		return new Triple<S, T, U>(first, second, third);
	}



	public T getSecond() {
		return second;
	}

	public S getFirst() {
		return first;
	}

	public void setThird(U third) {
		this.third = third;
	}
	

    /**
     * Returns its argument unchanged.
     */
    public static String decodeString(String text) { return text; }

    /**
     * Returns its argument unchanged.
     */
    public static String xorDecode(String text) { return text; }
}
