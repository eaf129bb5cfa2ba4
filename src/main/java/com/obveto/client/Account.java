package com.obveto.client;

/** The user's profile: the account a submission is made for. */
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

    /** The user name and token of the account that the client's server counts the runs of. */
    public String getUser() {
        return getUsername();
    }

    public String getPassword() {
        return getAccessToken();
    }

    /** The app's value of a listing field of {@link Keys} without a field of its own: kept in the attributes. */
    public <T> T getAttribute(Keys key) {
        return getAttributes().getObject(key.getKey());
    }

    /* The values the binding rows show (StringFieldBinding, StringValueBinding, StringControl); not stored twice. */

    /** The app's icon file, kept as the profile's session key. */
    @com.alibaba.fastjson.annotation.JSONField(serialize = false, deserialize = false)
    public String getNote() {
        return getSessionKey();
    }

    @com.alibaba.fastjson.annotation.JSONField(serialize = false, deserialize = false)
    public void setNote(String note) {
        setSessionKey(note);
    }

    /** The app's icon address, shown in a text row. */
    @com.alibaba.fastjson.annotation.JSONField(serialize = false, deserialize = false)
    public String getValue() {
        return getAvatarUrl();
    }

    @com.alibaba.fastjson.annotation.JSONField(serialize = false, deserialize = false)
    public void setValue(String value) {
        setAvatarUrl(value);
    }

    /** StringControl's text, kept in the attributes under {@link MarketSubmission#FIELD_VALUE}. */
    @com.alibaba.fastjson.annotation.JSONField(serialize = false, deserialize = false)
    public String getFieldValue() {
        return (String) getAttributes().get(MarketSubmission.FIELD_VALUE);
    }

    @com.alibaba.fastjson.annotation.JSONField(serialize = false, deserialize = false)
    public void setFieldValue(String value) {
        getAttributes().put(MarketSubmission.FIELD_VALUE, value);
    }
}
