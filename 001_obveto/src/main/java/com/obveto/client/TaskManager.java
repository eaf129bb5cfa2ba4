package com.obveto.client;

/**
 * The home tab (002 calls it AppState and ScreenController): a page controller over the steps of working on a
 * market account, holding the state of that work.
 */
public class TaskManager extends SlidePane {

    private AccountEntry account;

    public AccountEntry getAccount() {
        return account;
    }

    public void setAccount(AccountEntry account) {
        this.account = account;
    }
}
