package com.obveto.submit.core.model;

import com.alibaba.fastjson.JSONObject;
import com.coolchuan.client.CoolClient;
import com.obveto.client.IoUtils;

public class MarketUser
{
    private int id;
    private String username;
    private String password;
    private String cookie;
    private String market;
    
    public void setRegInfo(final JSONObject json) {
        this.id = json.getIntValue(CoolClient.decode(""));
        this.username = json.getString(IoUtils.decodeString("")).trim();
        this.password = json.getString(CoolClient.decode("")).trim();
    }
    
    public String getUsername() {
        return this.username;
    }
    
    public void setPassword(final String password) {
        this.password = password;
    }
    
    public String getMarket() {
        return this.market;
    }
    
    // Decodes from the last character backwards, alternating between two XOR keys.
    public static String xorDecrypt(final String encoded) {
        int key = 5 << 4 ^ 5 << 1;
        final int length = encoded.length();
        final char[] value = new char[length];
        int key2 = 4 << 4 ^ (2 << 2 ^ 3);
        int i = length - 1;
        int key3 = 5 << 4 ^ 1 << 1;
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
    
    public void setMarket(final String market) {
        this.market = market;
    }
    
    public int getId() {
        return this.id;
    }
    
    public String getCookie() {
        return this.cookie;
    }
    
    public void setUsername(final String username) {
        this.username = username;
    }
    
    public void setId(final int id) {
        this.id = id;
    }
    
    @Override
    public String toString() {
        return new StringBuilder(IoUtils.decodeString("")).append(this.id).append(CoolClient.decode("")).append(this.username).append(IoUtils.decodeString("")).append(this.password).append(CoolClient.decode("")).append(this.cookie).append(IoUtils.decodeString("")).toString();
    }
    
    public String getPassword() {
        return this.password;
    }
    
    public void setCookie(final String cookie) {
        this.cookie = cookie;
    }
}
