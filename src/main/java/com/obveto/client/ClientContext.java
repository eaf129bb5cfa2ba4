package com.obveto.client;

/**
 * The tab of the market accounts: a page controller whose pages the market account flow adds.
 */
public class ClientContext extends SlidePane {

    /**
     * Goes back to the first page, shown with the given transition.
     */
    public void navigate(Messages transition) {
        setTransitionMode(transition);
        reset();
    }

    /**
     * Forgets the market account that was being worked on.
     */
    public void clearSession() {
        ServiceLocator.get(TaskManager.class).setAccount(null);
    }
}
