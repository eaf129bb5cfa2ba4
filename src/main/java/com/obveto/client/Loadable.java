package com.obveto.client;

/**
 * A tab's view that keeps a history: goBack() goes back in it, refresh() forward.
 */
public interface Loadable extends ViewProvider {

    void goBack();

    void refresh();
}
