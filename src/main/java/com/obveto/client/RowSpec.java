package com.obveto.client;

public class RowSpec {
	private final int count;
	public int getCount() {
		return count;
	}
	public Listener getListener() {
		return listener;
	}
	private final Listener listener;
	public RowSpec(int count, Listener listener) {
		this.count = count;
		this.listener = listener;
	}
	public RowSpec(int count) {
		this(count,null);
	}

}
