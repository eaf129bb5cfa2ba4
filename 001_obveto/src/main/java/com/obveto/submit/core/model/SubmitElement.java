package com.obveto.submit.core.model;

import com.obveto.client.CryptoStrings;
import com.obveto.client.ThreadUtil;

public class SubmitElement
{
    private int id;
    private App app;
    private Category category;
    private Market market;
    private MarketApp marketApp;
    private MarketUser regInfo;
    private String extra;
    private int marketNum;
    private boolean isFromClient;
    
    public MarketUser getRegInfo() {
        return this.regInfo;
    }
    
    public void setFromClient(final boolean isFromClient) {
        this.isFromClient = isFromClient;
    }
    
    public SubmitElement(final int id, final App app, final Category category, final Market market, final MarketApp marketApp, final MarketUser regInfo) {
        this.isFromClient = false;
        this.id = id;
        this.app = app;
        this.category = category;
        this.market = market;
        this.marketApp = marketApp;
        this.regInfo = regInfo;
    }
    
    public void setMarketApp(final MarketApp marketApp) {
        this.marketApp = marketApp;
    }
    
    public void setCategory(final Category category) {
        this.category = category;
    }
    
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        final SubmitElement other = (SubmitElement)obj;
        if (this.marketApp == null) {
            if (other.marketApp != null) {
                return false;
            }
        }
        else if (!this.marketApp.equals(other.marketApp)) {
            return false;
        }
        return true;
    }
    
    public SubmitElement(final int id, final App app, final Category category, final MarketApp marketApp, final MarketUser regInfo) {
        this(id, app, category, null, marketApp, regInfo);
    }
    
    public void setMarket(final Market market) {
        this.market = market;
    }
    
    public SubmitElement() {
        this.isFromClient = false;
    }
    
    public MarketApp getMarketApp() {
        return this.marketApp;
    }
    
    public void setId(final int id) {
        this.id = id;
    }
    
    public void setExtra(final String extra) {
        this.extra = extra;
    }
    
    public boolean isFromClient() {
        return this.isFromClient;
    }
    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = 31 * result + ((this.marketApp == null) ? 0 : this.marketApp.hashCode());
        return result;
    }
    
    // Decodes from the last character backwards, alternating between two XOR keys.
    public static String xorDecrypt(final String encoded) {
        int key = 5 << 3 ^ 3;
        final int length = encoded.length();
        final char[] value = new char[length];
        int key2 = 2 << 3;
        int i = length - 1;
        int key3 = 1 << 3 ^ 3;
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
    
    public String getExtra() {
        return this.extra;
    }
    
    public Category getCategory() {
        return this.category;
    }
    
    public void setMarketNum(final int marketNum) {
        this.marketNum = marketNum;
    }
    
    public App getApp() {
        return this.app;
    }
    
    @Override
    public String toString() {
        return new StringBuilder(ThreadUtil.xorDecode("")).append(this.id).append(CryptoStrings.xorDecrypt("")).append(this.app).append(ThreadUtil.xorDecode("")).append(this.category).append(CryptoStrings.xorDecrypt("")).append(this.market).append(ThreadUtil.xorDecode("")).append(this.marketApp).append(CryptoStrings.xorDecrypt("")).append(this.regInfo).append(ThreadUtil.xorDecode("")).append(this.extra).append(CryptoStrings.xorDecrypt("")).toString();
    }
    
    public Market getMarket() {
        return this.market;
    }
    
    public SubmitElement(final App app, final Category category, final Market market, final MarketApp marketApp, final MarketUser regInfo) {
        this(0, app, category, market, marketApp, regInfo);
    }
    
    public int getMarketNum() {
        return this.marketNum;
    }
    
    public void setRegInfo(final MarketUser regInfo) {
        this.regInfo = regInfo;
    }
    
    public void setApp(final App app) {
        this.app = app;
    }
    
    public int getId() {
        return this.id;
    }
}
