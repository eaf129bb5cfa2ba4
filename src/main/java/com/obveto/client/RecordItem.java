package com.obveto.client;

import java.io.File;
import java.util.Objects;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class RecordItem {

    private String name;
    private String description;
    private String remark;
    
    private transient File file;
    private transient StringProperty text;
    private StringProperty label;
    private int level;
    public static final int MODE_NONE = 0;
    public static final int MODE_FIRST = 1;
    public static final int MODE_SECOND = 2;
    private transient BooleanProperty flag;
    private int count;
    private StringProperty title;
    private int state;
    public static final int STATUS_NONE = 0;
    public static final int STATUS_FIRST = 1;
    public static final int STATUS_SECOND = 2;
    public static final int STATUS_THIRD = 3;
    private String path;

    public void setText(String text) {
        this.text.set(text);
    }

    public String getName() {
        return this.name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getCount() {
        return this.count;
    }

    /** Same as {@link #isActive()}. */
    public boolean isStatusActive() {
        return isActive();
    }

    public boolean isActive() {
        return this.state == 1;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLabel() {
        return this.label.get();
    }

    public RecordItem() {
        this.label = new SimpleStringProperty();
        this.title = new SimpleStringProperty();
        this.text = new SimpleStringProperty();
        this.level = 0;
        this.flag = new SimpleBooleanProperty();
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPath() {
        return this.path;
    }

    public int getLevel() {
        return this.level;
    }

    public BooleanProperty flagProperty() {
        return this.flag;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
         else if (obj != null && this.getClass() == obj.getClass()) {
            RecordItem that = (RecordItem) obj;
            return Objects.equals(this.label, that.label);
        } else {
            return false;
        }
    }

    public String getText() {
        return this.text.get();
    }

    public void setState(int state) {
        this.state = state;
    }

    public StringProperty textProperty() {
        return this.text;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setFlag(boolean flag) {
        this.flag.set(flag);
    }

    public StringProperty labelProperty() {
        return this.label;
    }

    public File getFile() {
        return this.file;
    }

    public void setLabel(String label) {
        this.label.set(label);
    }

    public boolean isFlag() {
        return this.flag.get();
    }

    public String getDescription() {
        return this.description;
    }

    public StringProperty titleProperty() {
        return this.title;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return this.title.get();
    }

    public void setTitle(String title) {
        this.title.set(title);
    }

    public int getState() {
        return this.state;
    }

    // --- the same properties under other names, as the file list table and the task store use them ---

    /** Whether the item is chosen: the flag. */
    public boolean isEnabled() {
        return isFlag();
    }

    public void setEnabled(boolean enabled) {
        setFlag(enabled);
    }

    public BooleanProperty enabledProperty() {
        return flagProperty();
    }

    /** The market's key: the label. */
    public String getKey() {
        return getLabel();
    }

    public void setKey(String key) {
        setLabel(key);
    }

    public StringProperty keyProperty() {
        return labelProperty();
    }

    /** The code the user picks the market by: the title, as EntryRegistry.findByKey finds it. */
    public String getCode() {
        return getTitle();
    }

    public void setCode(String code) {
        setTitle(code);
    }

    /** Same as {@link #getLevel()}. */
    public int getIndex() {
        return getLevel();
    }

    public void setIndex(int index) {
        setLevel(index);
    }

    /** Same as {@link #getState()}. */
    public int getKind() {
        return getState();
    }

    public void setKind(int kind) {
        setState(kind);
    }

    /** The count: the id EntryRegistry.findById finds. */
    public int getRank() {
        return getCount();
    }

    public void setRank(int rank) {
        setCount(rank);
    }

    /** Same as {@link #getDescription()}. */
    public String getNote() {
        return getDescription();
    }

    public void setNote(String note) {
        setDescription(note);
    }

    /** Same as {@link #getRemark()}. */
    public String getAuthor() {
        return getRemark();
    }

    public void setAuthor(String author) {
        setRemark(author);
    }
    // --- end of the other names ---
}
