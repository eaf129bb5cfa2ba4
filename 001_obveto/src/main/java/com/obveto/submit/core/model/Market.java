package com.obveto.submit.core.model;

import com.alibaba.fastjson.JSONObject;
import com.obveto.client.FileEntry;
import com.obveto.client.TextUtils;

public class Market
{
    private int id;
    private String name;
    private String homepage;
    private boolean hasApi;
    private int status;
    private boolean needCert;
    private boolean isVerifyCode;
    
    public void setVerifyCode(final boolean isVerifyCode) {
        this.isVerifyCode = isVerifyCode;
    }
    
    public boolean isHasApi() {
        return this.hasApi;
    }
    
    public boolean isNeedCert() {
        return this.needCert;
    }
    
    public String getName() {
        return this.name;
    }
    
    public String getHomepage() {
        return this.homepage;
    }
    
    public void setHasApi(final boolean hasApi) {
        this.hasApi = hasApi;
    }
    
    public int getStatus() {
        return this.status;
    }
    
    public void setStatus(final int status) {
        this.status = status;
    }
    
    public boolean isVerifyCode() {
        return this.isVerifyCode;
    }
    
    public void setNeedCert(final boolean needCert) {
        this.needCert = needCert;
    }
    
    public int getId() {
        return this.id;
    }
    
    public void setHomepage(final String homepage) {
        this.homepage = homepage;
    }
    
    public void setName(final String name) {
        this.name = name;
    }
    
    public void setId(final int id) {
        this.id = id;
    }
    
    @Override
    public String toString() {
        return new StringBuilder(FileEntry.unscramble("")).append(this.id).append(TextUtils.decodeText("")).append(this.name).append(FileEntry.unscramble("")).append(this.homepage).append(TextUtils.decodeText("")).append(this.status).append(FileEntry.unscramble("")).append(this.needCert).append(TextUtils.decodeText("")).append(this.isVerifyCode).append(FileEntry.unscramble("")).toString();
    }
    
    // Decodes from the last character backwards, alternating between two XOR keys.
    public static String xorDecrypt(final String encoded) {
        int key = 3 << 3;
        final int length = encoded.length();
        final char[] value = new char[length];
        int key2 = 2 << 3 ^ 3;
        int i = length - 1;
        int key3 = 3 << 3 ^ 3;
        while (i >= 0) {
            value[i] = (char)(encoded.charAt(i) ^ key3);
            if (--i < 0) {
                break;
            }
            value[i] = (char)(encoded.charAt(i) ^ key2);
            --i;
        }
        return new String(value);
    }
    
    public void setMarket(final JSONObject json) {
        this.id = json.getIntValue(TextUtils.decodeText(""));
        this.name = json.getString(FileEntry.unscramble(""));
        this.homepage = json.getString(TextUtils.decodeText(""));
        this.status = json.getIntValue(FileEntry.unscramble(""));
        this.needCert = json.getBoolean(TextUtils.decodeText(""));
        this.hasApi = !json.getBoolean(FileEntry.unscramble(""));
        this.isVerifyCode = json.getBooleanValue(TextUtils.decodeText(""));
    }
}
