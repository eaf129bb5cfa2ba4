package com.obveto.client;

/** 002's name for the user's profile (001 UserProfile): the account a submission is made for. */
public class Account extends UserProfile {

    /** The profile's name: its title. */
    public String getName() {
        return getTitle();
    }

    public void setName(String name) {
        setTitle(name);
    }
}
