package com.obveto.client;

/**
 * A tab's view whose content can slide in over it and back out.
 */
public interface NavigableView extends ViewProvider {

    void slideIn();

    void slideOut();
}
