package com.obveto.client;

/**
 * 002's name for a submission (001 Submission), kept by Account2Store: its alias is the key of the market account
 * (Credential.getId) it is sent with; its state is its status.
 */
public class Account2 extends Submission {

    public String getAlias() {
        return getTime();
    }

    public void setAlias(String alias) {
        setTime(alias);
    }

    /** The profile (Account) the submission is made for: its user id. */
    public String getAccountId() {
        return getUserName();
    }

    /** The market (RecordRegistry's entry name) the submission goes to. */
    public String getGroupId() {
        return getProblemId();
    }

    public void setState(int state) {
        setStatus(state);
    }
}
