package com.obveto.client;

import java.util.Date;

/**
 * A market account, kept in ItemRegistry: the market's
 * address (name), the user name (code), the password (token), the market's session cookie once logged in (secret),
 * when it was made, the span it is valid in, and its state (status: 1 active, 2 removed).
 */
public class Credential implements DateRange {

    private String name;
    private String code;
    private String token;
    private String secret;
    private Date createdAt;
    private Date startTime;
    private Date endTime;
    private int status;

    /** The account's key: its market and its user name, as Option.key(). */
    public String getId() {
        return name + DateWindow.reverseXorChars("") + code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /** The user name (code): the phone number or e-mail address the account uses. */
    public String getAccount() {
        return code;
    }

    public void setAccount(String account) {
        this.code = account;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    /** Sets the start of the valid span (read back with getStartTime). */
    public void setExpiresAt(Date startTime) {
        this.startTime = startTime;
    }

    /** Sets the end of the valid span (read back with getEndTime). */
    public void setModifiedAt(Date endTime) {
        this.endTime = endTime;
    }

    @Override
    public Date getStartTime() {
        return startTime;
    }

    @Override
    public Date getEndTime() {
        return endTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof Credential && java.util.Objects.equals(getId(), ((Credential) o).getId());
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(getId());
    }
}
