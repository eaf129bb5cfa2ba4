package com.obveto.client;

public abstract class AbstractLifecycle implements Actionable {
	public GridView2 owner;

	@Override
	public void close() {
	}

	@Override
	public void refresh() {
	}

	public AbstractLifecycle(GridView2 owner) {
		this.owner = owner;
	}
}
