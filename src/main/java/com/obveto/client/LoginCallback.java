package com.obveto.client;

/**
 * A step run after a successful login; it answers an error message, or null when it went well.
 */
public interface LoginCallback {

    String login(ConfigEntry entry, boolean loggedIn);
}
