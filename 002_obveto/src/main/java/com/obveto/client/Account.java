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

    /** The cover image's name, the author and the limit shown and edited in FileChooserPane. */
    private String coverName;
    private String author;
    private int limit;

    public String getCoverName() {
        return coverName;
    }

    public void setCoverName(String coverName) {
        this.coverName = coverName;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    /** The profile's kind (accountType), as the record sync sends it. */
    public int getStatus() {
        return getAccountType();
    }

    public void setStatus(int status) {
        setAccountType(status);
    }
}
