package com.obveto.submit.core.model;

import com.alibaba.fastjson.JSONObject;
import com.obveto.client.AppException;
import com.obveto.client.CryptoException;

/**
 * 应用商店信息模型类
 *
 */
public class Market {
    private int id;
    private String name;
    private String homepage;
    // 是否接入 API
    private boolean hasApi;
    // 状态
    private int status;
    // 上架需要认证
    private boolean needCert;
    // 验证码
    private boolean isVerifyCode;

    public String getName() {
        return name;
    }

    public void setVerifyCode(boolean isVerifyCode) {
        this.isVerifyCode = isVerifyCode;
    }

    public int getStatus() {
        return status;
    }

    public void setMarket(JSONObject market) {
        this.id = market.getIntValue(AppException.decode(""));
        this.name = market.getString(CryptoException.unscramble(""));
        this.homepage = market.getString(AppException.decode(""));
        this.status = market.getIntValue(CryptoException.unscramble(""));
        this.needCert = market.getBoolean(AppException.decode(""));
        this.hasApi = !market.getBoolean(CryptoException.unscramble(""));
        this.isVerifyCode = market.getBooleanValue(AppException.decode(""));
    }

    // XOR-decodes the text, alternating two keys from the last character backwards
    public static String decodeMarketText(String str) { int keyInnerTemp1 = (5 << 4) ^ ((2 << 2) ^ 3); int keyOuterTemp0 = ((2 ^ 5) << 4) ^ 3; char[] tempCharArr = new char[str.length()]; for (int i = tempCharArr.length - 1; i >= 0; ) { { int j = i; char ce = str.charAt(j); i--; char ct = (char) (ce ^ keyOuterTemp0); tempCharArr[j] = ct; } if (i < 0) break; { int j = i; char ce = str.charAt(j); i--; char ct = (char) (ce ^ keyInnerTemp1); tempCharArr[j] = ct; } } return new String(tempCharArr); }

    public boolean isNeedCert() {
        return needCert;
    }

    public void setHasApi(boolean hasApi) {
        this.hasApi = hasApi;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setHomepage(String homepage) {
        this.homepage = homepage;
    }

    public int getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHomepage() {
        return homepage;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isHasApi() {
        return hasApi;
    }

    public boolean isVerifyCode() {
        return isVerifyCode;
    }

    /**
     * @param needCert
     *            the needCert to set
     */
    public void setNeedCert(boolean needCert) {
        this.needCert = needCert;
    }

    @Override
    public String toString() {
        return new StringBuilder(CryptoException.unscramble("")).append(id).append(AppException.decode("")).append(name).append(CryptoException.unscramble("")).append(homepage).append(AppException.decode("")).append(status).append(CryptoException.unscramble("")).append(needCert).append(AppException.decode("")).append(isVerifyCode).append(CryptoException.unscramble("")).toString();
    }
}
