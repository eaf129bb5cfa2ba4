/*
 * A user profile bean that implements Timed, with modifiedTime as start and expireTime as end.
 * Identity is userId plus accountType, used consistently by equals, hashCode and getCompositeKey.
 * Extra values live in a DataMap keyed by ListingField keys, and getSanitizedAttributes drops four
 * of them. Token, permissions, session key, device id, the enabled property and record are
 * transient, so Java serialization skips them.
 */
package com.obveto.client;

import java.util.Date;
import java.util.List;
import java.util.Objects;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

/** The user: the profile kept by UserProfileStore. */
public class UserProfile implements Timed {

	/**
	 * Final, so setAttributes refills this map rather than replacing it, and references handed out
	 * earlier stay live.
	 */
	private final DataMap attributes = new DataMap();

	private transient String accessToken;
	private String displayName;
	private transient List<String> permissions;
	private transient String sessionKey;
	private int loginAttempts;
	private String userId;
	private String realName;
	private String email;
	private Date expireTime;
	private String username;
	private int accountType;
	private String organization;
	private String description;
	private String address;
	private Date modifiedTime;
	private String title;
	private String phoneNumber;
	private Date createTime;
	private String avatarUrl;
	private transient String deviceId;
	/**
	 * Created in the constructor so isEnabled does not see null on constructed instances;
	 * enabledProperty lets UI controls bind to it.
	 */
	private transient BooleanProperty enabled;

	public UserProfile() {
		enabled = new SimpleBooleanProperty();
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getLoginAttempts() {
		return loginAttempts;
	}

	public String getTitle() {
		return title;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getUserId() {
		return userId;
	}

	public void setExpireTime(Date expireTime) {
		this.expireTime = expireTime;
	}

	public String getCompositeKey() {
		// For example userId "u1" and accountType 2 give "u1", the separator, then "2"; a null
		// userId becomes the text "null".
		return getUserId() + ImageSize.decode("") + getAccountType();
	}

	public String getOrganization() {
		return organization;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	@Override
	public Date getEndTime() {
		return expireTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public List<String> getPermissions() {
		return permissions;
	}

	public String getDescription() {
		return description;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		UserProfile user = (UserProfile) o;
		// Two profiles with the same userId but different accountType are unequal; two null
		// userIds with the same type are equal.
		return Objects.equals(userId, user.userId) && Objects.equals(accountType, user.accountType);
	}

	@Override
	public int hashCode() {
		// Uses the same two fields as equals, so equal profiles hash alike.
		return Objects.hash(userId, accountType);
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setAttributes(DataMap attributes) {
		// Clearing first drops keys missing from the new map; a null or empty argument leaves the
		// attributes empty.
		this.attributes.clear();
		if (!CollectionUtils2.isEmpty(attributes)) {
			this.attributes.putAll(attributes);
		}
	}

	public void setModifiedTime(Date modifiedTime) {
		this.modifiedTime = modifiedTime;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setOrganization(String organization) {
		this.organization = organization;
	}

	public boolean isEnabled() {
		return enabled.get();
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setLoginAttempts(int loginAttempts) {
		this.loginAttempts = loginAttempts;
	}

	@Override
	public Date getStartTime() {
		// The start time is the last modification time, not createTime.
		return modifiedTime;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getEmail() {
		return email;
	}

	public void putAttribute(ListingField key, Object value) {
		// Stored under the key's string, so ListingField values with the same key string share one
		// slot.
		this.attributes.put(key.getKey(), value);
	}

	public String getAddress() {
		return address;
	}

	public void setAccountType(int accountType) {
		this.accountType = accountType;
	}

	public BooleanProperty enabledProperty() {
		return enabled;
	}

	public <T> T getAttribute(ListingField key) {
		// The caller chooses T; the stored value is not checked against it here.
		return this.attributes.getObject(key.getKey());
	}

	/***
	 * 脱敏
	 */
	public DataMap getSanitizedAttributes() {
		// When empty, the attributes field itself is returned. Otherwise four ListingField keys
		// are removed from the map that DataMap.fromMap returns.
		if (CollectionUtils2.isEmpty(attributes)) {
			return attributes;
		}
		DataMap safeAttributes = DataMap.fromMap(attributes);
		safeAttributes.removeValue(ListingField.KEY_ONE.getKey());
		safeAttributes.removeValue(ListingField.KEY_TWO.getKey());
		safeAttributes.removeValue(ListingField.KEY_THREE.getKey());
		safeAttributes.removeValue(ListingField.KEY_FOUR.getKey());
		return safeAttributes;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getRealName() {
		return realName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public int getAccountType() {
		return accountType;
	}

	public void setPermissions(List<String> permissions) {
		this.permissions = permissions;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setEnabled(boolean enabled) {
		this.enabled.set(enabled);
	}

	public DataMap getAttributes() {
		// Returns the field itself, so changes made by callers alter this profile.
		return attributes;
	}

	/** The TaskRecord this profile was read as (FileHelper); not serialized. */
	private transient TaskRecord record;

	public TaskRecord getRecord() {
		return record;
	}

	public void setRecord(TaskRecord record) {
		this.record = record;
	}
}
