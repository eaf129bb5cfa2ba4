/*
 * Holds shared message and status strings for login, cookie checks, developer account states,
 * uploads, app sale states and registration, plus a default timeout. Each string comes from a
 * static helper call made when its class is initialized, so the values are fixed once loaded.
 * Reading any one string constant first runs every initializer of its class. Registration messages
 * live in a nested class, which Java initializes separately on its first use.
 */
package com.obveto.submit.core;

import com.obveto.client.BaseComponent;
import com.obveto.client.TextDecoder;
import com.obveto.client.TextUtil;
import com.obveto.client.XmlUtils;

public class ObveToConstants {
	
	/**
	 * A compile-time constant int, so compilers copy 120 straight into callers and reading it does
	 * not trigger the string initializers; callers must be recompiled if it changes, and no unit
	 * is stated here.
	 */
	public static final int DEFAULT_TIMEOUT = 120; 
	
	/**
	 * Because these fields are set by method calls rather than literals, none is a compile-time
	 * constant, so they cannot serve as switch case labels. Initializers run in textual order, and
	 * an exception from any call makes the whole class fail to initialize.
	 */
	public static final String LOGIN_ERROR = TextUtil.xorTransform("");
    
	public static final String LOGIN_SUCCESS = BaseComponent.unscramble("");

	public static final String LOGIN_EXCEPTION = TextUtil.xorTransform("");

	public static final String LOGIN_NEEDPROXY = BaseComponent.unscramble("");

	public static final String USERNAME_PASSWORD_ERROR = TextUtil.xorTransform("");

	public static final String USERNAME_ERROR = BaseComponent.unscramble("");

	public static final String COOKIE_FAIL = TextUtil.xorTransform("");
	
	public static final String COOKIE_ACTIVE = BaseComponent.unscramble("");
	
	public static final String COOKIE_UNACTIVE = BaseComponent.unscramble(""); 
	
	public static final String ACCOUNT_NO_VERIFY = TextUtil.xorTransform("");

	public static final String DEVELEPER_FREEZE = BaseComponent.unscramble("");

	public static final String DEVELEPER_REJECT = TextUtil.xorTransform("");
	
	public static final String DEVELEPER_REVIEW = BaseComponent.unscramble("");
	
	public static final String NOT_DEVELEPER = TextUtil.xorTransform("");

	public static final String UPLOAD_ICON_SUCCESS = BaseComponent.unscramble("");

	public static final String UPLOAD_ICON_ERROR = TextUtil.xorTransform("");

	public static final String VERIFYCODE_ERROR = BaseComponent.unscramble("");

	public static final String GET_STATUS_EXCEPTION = TextUtil.xorTransform("");
	
	public static final String UPLOAD_NEW_SNAPSHOT_ERROR = BaseComponent.unscramble("");
	
	public static final String UPLOAD_UPDATE_SNAPSHOT_ERROR = TextUtil.xorTransform("");
	
	public static final String UPLOAD_SNAPSHOT_ERROR = BaseComponent.unscramble("");
	
	public static final String UPLOAD_COPYRIGHT_ERROR = TextUtil.xorTransform("");
	
	public static final String UPLOAD_NEW_ERROR = BaseComponent.unscramble("");
	
	public static final String UPLOAD_UPDATE_ERROR = TextUtil.xorTransform("");
	
	public static final String SUBMIT_EXCEPTION_MSG = BaseComponent.unscramble("");
	
	public static final String UPLOAD_APK_ERROR = TextUtil.xorTransform("");
	
	public static final String NO_APP = BaseComponent.unscramble("");
	
	public static final String REVIEW = TextUtil.xorTransform("");
	
	public static final String ONSALE = BaseComponent.unscramble("");
	
	public static final String REJECT = TextUtil.xorTransform("");
	
	public static final String OFFSALE= BaseComponent.unscramble("");
	
	public static final String UNPUBLISH = TextUtil.xorTransform("");

	public static final String EXITS = BaseComponent.unscramble("");
	
	public static final String VERIFYSUCCESSFUL = TextUtil.xorTransform("");

	public static final String PARSERERROR = BaseComponent.unscramble("");
	
	public static final String UNSUPPORTEDMARKET = TextUtil.xorTransform("");
	
	public static final String UPDATE_ERROR_REVIEW = BaseComponent.unscramble("");
	
	public static final String UPDATE_ERROR_ONSALE = TextUtil.xorTransform("");

	public static final String UPDATE_ERROR_OFFSALE = BaseComponent.unscramble("");
	
	public static final String UPDATE_ERROR_CLAIM = TextUtil.xorTransform("");
	
	public static final String MARKETCOOP_HOMEPAGE = BaseComponent.unscramble("");
	
	/**
	 * Static nested class: its initializers run only when one of its fields is first read, not
	 * when the outer class loads, so a failing helper here surfaces as an
	 * ExceptionInInitializerError at that first read instead.
	 */
	public static final class RegisterConstants {
		
		public static final String USER_NAME_ERROR  = TextDecoder.decodeText("");
		
		public static final String EMAIL_ERROR      = TextDecoder.decodeText("");
		
		public static final String PHONE_ERROR      = XmlUtils.decodeString("");
		
		public static final String PASSWORD_ERROR   = XmlUtils.decodeString("");
		
		public static final String MESSAGE_ERROR    = TextDecoder.decodeText("");
		
		public static final String REGISTER_EMAIL_ERROR = XmlUtils.decodeString("");
		
		public static final String REGISTER_PHONE_ERROR = TextDecoder.decodeText("");
		
		public static final String REGISTER_PERSON_ERROR = XmlUtils.decodeString("");
		
		public static final String REGISTER_COMPANY_ERROR = TextDecoder.decodeText("");
		
		/**
		 * Last initializer in this class; if any earlier helper call throws, this field is never
		 * set and later uses of the class fail with NoClassDefFoundError.
		 */
		public static final String REGISTER_BASEINFO_ERROR = XmlUtils.decodeString("");
	}
}
