package com.obveto.client;

public abstract class AbstractLifecycle implements LifecycleCallback {
	public StepListener owner;

	@Override
	public void close() {
	}

	@Override
	public void refresh() {
	}

	/** Entering the page brings it up to date. */
	@Override
	public void reset() {
		refresh();
	}

	public AbstractLifecycle(StepListener owner) {
		this.owner = owner;
	}
}
