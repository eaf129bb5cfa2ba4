package com.obveto.client;

import java.util.Date;
import java.util.Objects;

/**
 * The user's account on one market (kept by RecordRepository): the market's address (owner), the user name, the
 * password (description), the market's session cookie once logged in (remark), and the account's state (priority:
 * 1 active, 2 removed).
 */
public class Option implements DateRange {

    private String owner;
    private String name;
    private String description;
    private String remark;
    private Date lastModified;
    private Date startTime;
    private Date endTime;
    private int priority;

    /** The account's key: its market and its user name (NameTableCell shows the part after the separator). */
    public String key() {
        return owner + DateWindow.reverseXorChars("") + name;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Date getLastModified() {
        return lastModified;
    }

    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }

    @Override
    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    @Override
    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority == null ? 0 : priority;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof Option && Objects.equals(key(), ((Option) o).key());
    }

    @Override
    public int hashCode() {
        return Objects.hash(key());
    }
}
