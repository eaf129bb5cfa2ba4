package com.obveto.submit.core;

import com.obveto.client.InMemoryClassLoader;
import com.obveto.client.ItemInfo;
import com.obveto.client.ItemModel;
import com.obveto.client.ProgressDialog2;

public class ObveToConstants {
    public static final String COOKIE_ACTIVE = ItemInfo.decodeXor("");
    /**
     * 默认超时时间.
     */
    public static final int DEFAULT_TIMEOUT = 2*60;
    public static final String COOKIE_FAIL = ItemModel.decodeString("");
    public static final String COOKIE_UNACTIVE = ItemInfo.decodeXor("");
    public static final String LOGIN_ERROR = ItemModel.decodeString("");
    public static final String LOGIN_SUCCESS = ItemInfo.decodeXor("");
    public static final String LOGIN_EXCEPTION = ItemModel.decodeString("");
    public static final String LOGIN_NEEDPROXY = ItemInfo.decodeXor("");
    public static final String USERNAME_PASSWORD_ERROR = ItemModel.decodeString("");
    public static final String USERNAME_ERROR = ItemInfo.decodeXor("");
    public static final String ACCOUNT_NO_VERIFY = ItemModel.decodeString("");
    
    public static final String DEVELEPER_FREEZE = ItemInfo.decodeXor("");
    public static final String DEVELEPER_REJECT = ItemModel.decodeString("");
    public static final String DEVELEPER_REVIEW = ItemInfo.decodeXor("");
    public static final String NOT_DEVELEPER = ItemModel.decodeString("");
    
    public static final String UPLOAD_ICON_SUCCESS = ItemInfo.decodeXor("");
    public static final String UPLOAD_ICON_ERROR = ItemModel.decodeString("");
    public static final String VERIFYCODE_ERROR = ItemInfo.decodeXor("");
    public static final String GET_STATUS_EXCEPTION = ItemModel.decodeString("");
    public static final String UPLOAD_NEW_SNAPSHOT_ERROR = ItemInfo.decodeXor("");
    public static final String UPLOAD_UPDATE_SNAPSHOT_ERROR = ItemModel.decodeString("");
    public static final String UPLOAD_SNAPSHOT_ERROR = ItemInfo.decodeXor("");
    public static final String UPLOAD_COPYRIGHT_ERROR = ItemModel.decodeString("");
    public static final String UPLOAD_NEW_ERROR  = ItemInfo.decodeXor("");
    public static final String UPLOAD_UPDATE_ERROR  = ItemModel.decodeString("");
    public static final String SUBMIT_EXCEPTION_MSG  = ItemInfo.decodeXor("");
    public static final String UPLOAD_APK_ERROR  = ItemModel.decodeString("");

    public static final String NO_APP= ItemInfo.decodeXor("");
    
    public static final String REVIEW= ItemModel.decodeString("");
    public static final String ONSALE=ItemInfo.decodeXor("");
    public static final String REJECT=ItemModel.decodeString("");
    public static final String OFFSALE=ItemInfo.decodeXor("");
    public static final String UNPUBLISH=ItemModel.decodeString("");
    
    public static final String EXITS=ItemInfo.decodeXor("");
    public static final String VERIFYSUCCESSFUL=ItemModel.decodeString("");
    public static final String PARSERERROR=ItemInfo.decodeXor("");
    public static final String UNSUPPORTEDMARKET=ItemModel.decodeString("");
    
    public static final String UPDATE_ERROR_REVIEW = ItemInfo.decodeXor("");
    public static final String UPDATE_ERROR_ONSALE = ItemModel.decodeString("");
    public static final String UPDATE_ERROR_OFFSALE = ItemInfo.decodeXor("");
    public static final String UPDATE_ERROR_CLAIM = ItemModel.decodeString("");
    public static final String MARKETCOOP_HOMEPAGE = ItemInfo.decodeXor("");
    public static final class RegisterConstants{
        public static final String USER_NAME_ERROR = InMemoryClassLoader.decodeText("");
        public static final String PASSWORD_ERROR = ProgressDialog2.decodeText("");
        public static final String EMAIL_ERROR = InMemoryClassLoader.decodeText("");
        public static final String PHONE_ERROR = ProgressDialog2.decodeText("");
        public static final String MESSAGE_ERROR = InMemoryClassLoader.decodeText("");
        public static final String REGISTER_EMAIL_ERROR = ProgressDialog2.decodeText("");
        public static final String REGISTER_PHONE_ERROR = InMemoryClassLoader.decodeText("");
        public static final String REGISTER_PERSON_ERROR = ProgressDialog2.decodeText("");
        public static final String REGISTER_COMPANY_ERROR = InMemoryClassLoader.decodeText("");
        public static final String REGISTER_BASEINFO_ERROR = ProgressDialog2.decodeText("");
    }
}
