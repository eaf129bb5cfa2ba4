package com.obveto.client;

public interface ValueHolder extends Readiness {
    UserProfile getValue();

    void setValue(UserProfile value);
}
