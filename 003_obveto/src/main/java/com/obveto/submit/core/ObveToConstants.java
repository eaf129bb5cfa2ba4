package com.obveto.submit.core;

import com.obveto.client.NodeBounds;
import com.obveto.client.StringUtils2;
import com.obveto.client.TagSelector;
import com.obveto.client.StatusMessages;

public class ObveToConstants {
    public static final String LOGIN_SUCCESS = StatusMessages.decodeMessage("");
	public static final String LOGIN_ERROR = NodeBounds.decodeString("");
	public static final String LOGIN_EXCEPTION = NodeBounds.decodeString("");
	public static final String LOGIN_NEEDPROXY = StatusMessages.decodeMessage("");
	public static final String USERNAME_PASSWORD_ERROR = NodeBounds.decodeString("");
	public static final String USERNAME_ERROR = StatusMessages.decodeMessage("");
	public static final String ACCOUNT_NO_VERIFY = NodeBounds.decodeString("");
	public static final String DEVELEPER_FREEZE = StatusMessages.decodeMessage("");
	public static final String DEVELEPER_REJECT = NodeBounds.decodeString("");
	public static final String DEVELEPER_REVIEW = StatusMessages.decodeMessage("");
	public static final String NOT_DEVELEPER = NodeBounds.decodeString("");
	public static final String UPLOAD_ICON_SUCCESS = StatusMessages.decodeMessage("");
	public static final String UPLOAD_ICON_ERROR = NodeBounds.decodeString("");
	public static final String VERIFYCODE_ERROR = StatusMessages.decodeMessage("");
	public static final String GET_STATUS_EXCEPTION = NodeBounds.decodeString("");
	public static final String UPLOAD_NEW_SNAPSHOT_ERROR = StatusMessages.decodeMessage("");
	public static final String UPLOAD_UPDATE_SNAPSHOT_ERROR = NodeBounds.decodeString("");
	public static final String UPLOAD_SNAPSHOT_ERROR = StatusMessages.decodeMessage("");
	public static final String UPLOAD_COPYRIGHT_ERROR = NodeBounds.decodeString("");
	public static final String UPLOAD_NEW_ERROR = StatusMessages.decodeMessage("");
	public static final String UPLOAD_UPDATE_ERROR = NodeBounds.decodeString("");
	public static final String SUBMIT_EXCEPTION_MSG = StatusMessages.decodeMessage("");
	public static final String UPLOAD_APK_ERROR = NodeBounds.decodeString("");
	public static final String NO_APP = StatusMessages.decodeMessage("");
	public static final String REVIEW = NodeBounds.decodeString("");
	public static final String ONSALE = StatusMessages.decodeMessage("");
	public static final String REJECT = NodeBounds.decodeString("");
	public static final String OFFSALE = StatusMessages.decodeMessage("");
	public static final String UNPUBLISH = NodeBounds.decodeString("");
	public static final String EXITS = StatusMessages.decodeMessage("");
	public static final String VERIFYSUCCESSFUL = NodeBounds.decodeString("");
	public static final String PARSERERROR = StatusMessages.decodeMessage("");
	public static final String UNSUPPORTEDMARKET = NodeBounds.decodeString("");
    public static final String UPDATE_ERROR_REVIEW = StatusMessages.decodeMessage("");
    public static final String UPDATE_ERROR_ONSALE = NodeBounds.decodeString("");
    public static final String UPDATE_ERROR_OFFSALE = StatusMessages.decodeMessage("");
    public static final String UPDATE_ERROR_CLAIM = NodeBounds.decodeString("");
	public static final String MARKETCOOP_HOMEPAGE = StatusMessages.decodeMessage("");
	public static final String COOKIE_FAIL = NodeBounds.decodeString("");

    public static final String COOKIE_ACTIVE = StatusMessages.decodeMessage("");
    public static final String COOKIE_UNACTIVE = StatusMessages.decodeMessage("");

	public static final int DEFAULT_TIMEOUT = 120;

    public static final class RegisterConstants {
		public static final String USER_NAME_ERROR = StringUtils2.xorDecode("");
		public static final String PASSWORD_ERROR = TagSelector.decodeString("");
		public static final String MESSAGE_ERROR = StringUtils2.xorDecode("");
		public static final String REGISTER_EMAIL_ERROR = TagSelector.decodeString("");
		public static final String REGISTER_PHONE_ERROR = StringUtils2.xorDecode("");
		public static final String REGISTER_PERSON_ERROR = TagSelector.decodeString("");
		public static final String REGISTER_COMPANY_ERROR = StringUtils2.xorDecode("");
		public static final String REGISTER_BASEINFO_ERROR = TagSelector.decodeString("");
		public static final String EMAIL_ERROR = StringUtils2.xorDecode("");
		public static final String PHONE_ERROR = TagSelector.decodeString("");
	}
}
