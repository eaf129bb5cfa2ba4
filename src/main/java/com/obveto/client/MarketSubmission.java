package com.obveto.client;

/**
 * A submission, kept by MarketSubmissionStore: its alias is the key of the market account
 * (Credential.getId) it is sent with; its state is its status.
 */
public class MarketSubmission extends Submission {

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

    /* The fields the record sync (RecordSyncer) reads and writes: key, profile, market, status, text, times. */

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

    /* MarketView's table: the market's name, the status and its text as properties, the row's own item. */

    private transient javafx.beans.property.IntegerProperty statusValue;
    private transient javafx.beans.property.StringProperty statusText;
    private transient javafx.beans.property.ObjectProperty<MarketSubmission> item;

    /** The market's name as the markets' registry lists it; its address when it is not listed. */
    @com.alibaba.fastjson.annotation.JSONField(serialize = false)
    public String getName() {
        try {
            RecordItem market = RecordRegistry.findOrNull(getGroupId());
            return market != null && market.getName() != null ? market.getName() : getGroupId();
        } catch (NullPointerException noMarketsYet) {
            return getGroupId();
        }
    }

    /** Not sent yet: waiting for the submit button (status 0). */
    @com.alibaba.fastjson.annotation.JSONField(serialize = false)
    public boolean isQueued() {
        return getStatus() == 0;
    }

    public javafx.beans.property.IntegerProperty statusProperty() {
        if (statusValue == null) {
            statusValue = new javafx.beans.property.SimpleIntegerProperty(getStatus());
        }
        return statusValue;
    }

    public javafx.beans.property.StringProperty statusTextProperty() {
        if (statusText == null) {
            statusText = new javafx.beans.property.SimpleStringProperty(getText());
        }
        return statusText;
    }

    /** The row's item (the submission itself), set again whenever its status changes so that its cells redraw. */
    public javafx.beans.property.ObjectProperty<MarketSubmission> itemProperty() {
        if (item == null) {
            item = new javafx.beans.property.SimpleObjectProperty<>(this);
        }
        return item;
    }

    @Override
    public void setStatus(int status) {
        super.setStatus(status);
        showChange();
    }

    @Override
    public void setText(String text) {
        super.setText(text);
        showChange();
    }

    /** Shows the status on the JavaFX thread (the market's steps set it from the submit threads). */
    private void showChange() {
        if (statusValue == null && statusText == null && item == null) {
            return;
        }
        Runnable update = () -> {
            statusProperty().set(getStatus());
            statusTextProperty().set(getText());
            itemProperty().set(null);
            itemProperty().set(this);
        };
        if (javafx.application.Platform.isFxApplicationThread()) {
            update.run();
        } else {
            try {
                javafx.application.Platform.runLater(update);
            } catch (IllegalStateException noFxToolkit) {
                update.run();
            }
        }
    }

    /** A listing field of {@link Keys} that has no field of its own: kept in the values under the key. */
    public <T> T getAttribute(Keys key) {
        return getProperties().getObject(key.getKey());
    }

    public void setAttribute(Keys key, Object value) {
        getProperties().put(key.getKey(), value);
    }

    /* The values the binding rows show (StringFieldBinding, StringValueBinding, StringControl, CategoryItemPane). */

    /** The key of StringControl's text in the values (a code constant). */
    public static final String FIELD_VALUE = "fieldValue";

    /** The submission's icon (its note, sent as the icon path). */
    @com.alibaba.fastjson.annotation.JSONField(serialize = false, deserialize = false)
    public String getValue() {
        return getNote();
    }

    @com.alibaba.fastjson.annotation.JSONField(serialize = false, deserialize = false)
    public void setValue(String value) {
        setNote(value);
    }

    @com.alibaba.fastjson.annotation.JSONField(serialize = false, deserialize = false)
    public String getFieldValue() {
        return (String) getProperties().get(FIELD_VALUE);
    }

    @com.alibaba.fastjson.annotation.JSONField(serialize = false, deserialize = false)
    public void setFieldValue(String value) {
        getProperties().put(FIELD_VALUE, value);
    }

    /** The files of CategoryItemPane: the submission's outputs. */
    @com.alibaba.fastjson.annotation.JSONField(serialize = false, deserialize = false)
    public RecordWrapper getChildren() {
        return new RecordWrapper(getOutputs());
    }

    @com.alibaba.fastjson.annotation.JSONField(serialize = false, deserialize = false)
    public void setChildren(RecordWrapper children) {
        setOutputs(children == null ? null : children.getPaths());
    }
}
