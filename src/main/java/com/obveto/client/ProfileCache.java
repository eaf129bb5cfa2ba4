package com.obveto.client;

/**
 * The main window's view of a group's profiles, as AuthView asks the registry (ServiceLocator) for it: reads
 * the group's items again from the store.
 */
public interface ProfileCache {

    void reload(String groupId);
}
