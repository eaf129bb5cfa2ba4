package com.obveto.client;

public class ValueHolder {
	private final StateListener listener;
	private final int value;

	/**
	 * @return 値を返す。
	 */
	public int getValue() {
		return value;
	}

	/**
	 * @return ハンドラを返す。
	 */
	public StateListener getHandler() {
		return listener;
	}

	/**
	 * @param value 返す値。
	 */
	public ValueHolder(int value) {
		this(value, null);
	}
	/**
	 * @param value 返す値。
	 * @param listener ハンドラ。
	 */
	public ValueHolder(int value, StateListener listener) {
		this.value = value;
		this.listener = listener;
	}
}
