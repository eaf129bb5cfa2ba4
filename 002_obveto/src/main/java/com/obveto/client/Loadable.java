package com.obveto.client;

/**
 * A tab's view that keeps a history: load2() goes back in it, refresh() forward.
 */
public interface Loadable extends ViewProvider {

    void load2();

    void refresh();
}
