/*
 * A submission record that holds plain descriptive fields plus two JavaFX properties, status and
 * size, which views can observe and bind to. It serves as a DateRange whose start is the created
 * date and whose end is the submitted date. Two records are equal when their name and title match,
 * whatever their other fields. buildValues returns a copy of the stored value map, with defaults
 * added for four fixed keys.
 */
package com.obveto.client;

import java.util.Date;
import java.util.List;
import java.util.Objects;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class SubmitRecord implements DateRange {
    /**
     * Observable status behind setStatus, getStatusValue and statusProperty, so bound views update
     * when it changes.
     */
    private StringProperty statusProperty = new SimpleStringProperty();
    /**
     * Observable counter used by setSizeValue and getSize; it is stored apart from the plain int
     * field size, which setSize and getSizeValue use, so the two can hold different numbers.
     */
    private IntegerProperty sizeProperty = new SimpleIntegerProperty();
    private String statusText;
    private String secondaryCode;
    private String location;
    private String code;
    private String version;
    private String title;
    private String contactEmail;
    private String category;
    private String address;
    private String region;
    private String name;

    /**
     * Joins name, a decoded separator and title; String.valueOf and StringBuilder.append both turn
     * a null into the text "null" rather than failing.
     */
    public final String fullName() {
        return new StringBuilder(String.valueOf(name)).append(FileTable.decodeText("")).append(title).toString();

    }

    public String getName() {
        return name;
    }

    /**
     * This value is what getEndTime returns.
     */
    public void setSubmittedDate(Date value) {
        this.submittedDate = value;
    }

    public void setTransientToken(String transientToken) {
        this.transientToken = transientToken;
    }

    public DataMap getValues() {
        return this.values;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public void setUpdatedDate(Date updatedDate) {
        this.updatedDate = updatedDate;
    }

    public String getRegion() {
        return region;
    }

    public void setTransientNotes(List<String> transientNotes) {
        this.transientNotes = transientNotes;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTransientToken() {
        return transientToken;
    }

    /**
     * This value is what getStartTime returns.
     */
    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        SubmitRecord that = (SubmitRecord) obj;
        // Objects.equals counts two nulls as equal, so two records with null name and title are
        // equal.
        return Objects.equals(name, that.name) && Objects.equals(this.title, that.title);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, keeping the equals and hashCode
        // contract intact for use in hash sets and maps.
        return Objects.hash(name, title);
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getCategory() {
        return category;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getTransientTags() {
        return transientTags;
    }

    public IntegerProperty sizeProperty() {
        return sizeProperty;
    }

    public String getStatusValue() {
        return statusProperty.get();
    }

    public String getOwner() {
        return owner;
    }

    public String getTitle() {
        return title;
    }

    public String getLocation() {
        return location;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setSize(int value) {
        this.size = value;
    }

    public void setSecondaryCode(String secondaryCode) {
        this.secondaryCode = secondaryCode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getRemark() {
        return remark;
    }

    public String getVersion() {
        return version;
    }

    public List<String> getTransientNotes() {
        return transientNotes;
    }

    public void setTransientTags(List<String> transientTags) {
        this.transientTags = transientTags;
    }

    public Date getUpdatedDate() {
        return updatedDate;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    @Override
    public Date getEndTime() {
        return submittedDate;
    }

    public String getAddress() {
        return address;
    }

    public void setContactEmail(String contactEmails) {
        this.contactEmail = contactEmails;
    }

    public StringProperty statusProperty() {
        return statusProperty;
    }

    /**
     * Reads the observable property, not the int field size.
     */
    public int getSize() {
        return sizeProperty.get();
    }

    public void setSizeValue(int i) {
        sizeProperty.set(i);
    }

    /**
     * Reads the plain int field written by setSize, not the property.
     */
    public int getSizeValue() {
        return size;
    }

    public DataMap buildValues() {
        // An empty map is returned as the same stored instance, not a copy, so callers that change
        // it change the record.
        if (CollectionUtils2.isEmpty(values)) {
            return values;
        }
        // The copy leaves the stored map untouched; putDefault then adds the four fixed keys that
        // every built map should carry.
        DataMap elements = DataMap.copyOf(values);
        elements.putDefault(ListingField.KEY_ONE.getKey());
        elements.putDefault(ListingField.KEY_TWO.getKey());
        elements.putDefault(ListingField.KEY_THREE.getKey());
        elements.putDefault(ListingField.KEY_FOUR.getKey());
        return elements;
    }

    /**
     * Stores the given map itself; ParameterPane.applyRecord passes a new map here before its
     * handlers fill it.
     */
    public void setValues(DataMap values) {
        this.values = values;
    }

    public void setStatus(String status) {
        statusProperty.set(status);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getSecondaryCode() {
        return secondaryCode;
    }

    @Override
    public Date getStartTime() {
        return createdDate;
    }

    private Date createdDate;
    private String owner;
    private String remark;
    /**
     * The transient modifier keeps these fields out of standard Java serialization.
     */
    private transient List<String> transientTags;
    private transient String transientToken;
    private DataMap values;
    private transient List<String> transientNotes;
    private int size;
    private Date updatedDate;
    private Date submittedDate;

    /**
     * The submission's states (the value of sizeProperty): in review, on sale, rejected, off sale; the steps of a
     * running submission; failed or cancelled.
     */
    public static final int IN_REVIEW = 1;
    public static final int ON_SALE = 2;
    public static final int REJECTED = 3;
    public static final int OFF_SALE = 4;
    /**
     * Values 11 to 16 mark the steps of a submission that is still running, and 17 and 18 mark how
     * one ended.
     */
    public static final int SUBMITTING = 11;
    public static final int LOGGING_IN = 12;
    public static final int UPLOADING_APK = 13;
    public static final int UPLOADING_ICON = 14;
    public static final int UPLOADING_SCREENSHOTS = 15;
    public static final int UPLOADING_ALL = 16;
    public static final int FAILED = 17;
    public static final int CANCELLED = 18;
    public static final int UPLOADING_COPYRIGHT = 15;
}
