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

    /* The record sync's names (RecordSyncer2; 001 DataSync): key, profile, market, status, text, times. */

    private String avatar;

    public String getType() {
        return getKey();
    }

    public String getAccountKey() {
        return getUserName();
    }

    /** The market the record is sent to (its problem id). */
    public String getRemark() {
        return getProblemId();
    }

    public int getLevel() {
        return getStatus();
    }

    public void setLevel(int level) {
        setStatus(level);
    }

    public String getNickname() {
        return getText();
    }

    public void setNickname(String nickname) {
        setText(nickname);
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /** The record's own time, compared with the server's copy: when it was sent (getEndTime). */
    public java.util.Date getLastLogin() {
        return getSubmittedAt();
    }

    public void setLastLogin(java.util.Date lastLogin) {
        setSubmittedAt(lastLogin);
    }

    /** When the record was last in step with the server (getStartTime). */
    public void setSyncTime(java.util.Date syncTime) {
        setCreatedAt(syncTime);
    }
}
