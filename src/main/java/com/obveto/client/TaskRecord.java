package com.obveto.client;

import java.util.Date;
import java.util.List;
import java.util.Objects;

import javafx.animation.Animation;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

/**
 * A task entry with dates, text fields and an animation status.
 */
public class TaskRecord implements DateRange {

    private int attempts;

    private String description;

    private int level;

    private String owner;

    private String tagline;

    private String location;

    private String summary;

    private String title;

    private String category;

    private String label;

    private String accountId;

    private String nickname;

    private String remark;

    private Date createdAt;

    private Date dueDate;

    private transient List<String> tags;

    private Date lastSeenAt;

    private transient String token;

    private transient String hint;


    private transient String note;

    /**
     * Current animation status; not serialized.
     */
    private transient ObjectProperty<Animation.Status> statusProperty = new SimpleObjectProperty<>();

    @Override
    public Date getStartTime() {
        return createdAt;
    }

    @Override
    public Date getEndTime() {
        return dueDate;
    }

    public String getDescription() {
        return description;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public String getNickname() {
        return accountId;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getOwner() {
        return owner;
    }

    public void setStatus(Animation.Status status) {
        this.statusProperty.set(status);
    }

    public int getAttempts() {
        return attempts;
    }

    public String getLabel() {
        return label;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setDueDate(Date dueDate) {
        this.dueDate = dueDate;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Builds a key from the account id and the level.
     *
     * @return The key of this record.
     */
    public String buildKey() {
        return getNickname() + TextScrambler.unscramble("") + getLevel();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if ((other == null) || (getClass() != other.getClass())) {
            return false;
        }
        final TaskRecord that = (TaskRecord) other;
        return Objects.equals(accountId, that.accountId) && Objects.equals(level, that.level);
    }

    public String getRemark() {
        return remark;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Date getLastSeenAt() {
        return lastSeenAt;
    }

    /**
     * Sets the summary.
     *
     * @param summary The new summary.
     */
    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getToken() {
        return token;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    /**
     * Sets the category.
     *
     * @param category The new category.
     */
    public void setCategory(String category) {
        this.category = category;
    }

    public String getNote() {
        return note;
    }

    public String getAccountIdAlias() {
        return nickname;
    }

    /**
     * Sets the attempt count.
     *
     * @param attempts The new count.
     */
    public void setAttempts(int attempts) {
        this.attempts = attempts;
    }

    public String getHint() {
        return hint;
    }

    /**
     * Returns the category.
     *
     * @return The textual category.
     */
    public String getCategory() {
        return category;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Animation.Status getStatus() {
        return statusProperty.get();
    }

    /**
     * Sets the tagline.
     *
     * @param tagline The new tagline.
     */
    public void setTagline(String tagline) {
        this.tagline = tagline;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTagline() {
        return tagline;
    }

    /**
     * Returns the level.
     */
    public int getLevel() {
        return level;
    }

    /**
     * Sets the last-seen time.
     *
     * @param time The new last-seen time.
     */
    public void setLastSeenAt(Date time) {
        lastSeenAt = time;
    }

    /**
     * Gets the status property of this record.
     *
     * @return A property holding the current status.
     */
    public ObjectProperty<Animation.Status> statusProperty() {
        return statusProperty;
    }

    /**
     * Sets the description.
     *
     * @param description The new description.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLocation() {
        return location;
    }

    /**
     * Sets the hint.
     *
     * @param hint The new hint.
     */
    public void setHint(String hint) {
        this.hint = hint;
    }

    /**
     * Sets the location.
     *
     * @param location The new location.
     */
    public void setLocation(String location) {
        this.location = location;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

}
