package com.obveto.client;

/**
 * The main window's list of items by group, as AuthView asks the registry (ServiceLocator) for it: shows a group.
 */
public interface ItemGrid {

    void selectGroup(String groupId);
}
