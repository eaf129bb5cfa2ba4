package com.obveto.client;

/**
 * A page that does nothing when it is entered, refreshed or closed, unless a subclass says otherwise.
 */
public abstract class NoOpHandler implements LifecycleCallback {

    @Override
    public void reset() {
    }

    @Override
    public void refresh() {
    }

    @Override
    public void close() {
    }
}
