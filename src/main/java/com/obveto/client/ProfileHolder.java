package com.obveto.client;

public interface ProfileHolder extends Readiness {
    UserProfile getValue();

    void setValue(UserProfile value);
}
