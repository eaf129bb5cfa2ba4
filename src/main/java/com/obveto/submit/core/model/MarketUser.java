/*
 * Holds one store account: id, username, password, a login cookie and a market name. setRegInfo
 * fills the first three from a fastjson object; cookie and market come from setters. toString
 * prints every field except market. The static helpers XOR characters with two alternating keys,
 * starting from the last character.
 */
package com.obveto.submit.core.model;

import com.alibaba.fastjson.JSONObject;
import com.obveto.client.JsonCodec;

public class MarketUser {

	/**
	 * 用户id
	 */
	private int id;
	
	/**
	 * 用户名
	 */
	private String username;
	
	/**
	 * 密码
	 */
	private String password;
	
	/**
	 * 登录的cookie
	 */
	private String cookie;
	/**
	 * 提交的市场的名字
	 */
	private String market;


	/**
	 * 从末尾开始，交替用两个键对字符做异或解码
	 */
	public static String decodeMarketUserText(String marketUser){
		int key = 0x28;
		int cLength = marketUser.length();
		char[] buffer = new char[cLength];
		int key1 = 0x77;
		int j = cLength - 1;
		int key2 = 0x14;
		// For an input of length 2, index 1 takes key2 and index 0 takes key1. An empty input
		// returns an empty string.
		while(j>=0){
			char onechar = marketUser.charAt(j);
			buffer[j--] = (char) (onechar ^ key2);
			if(j<0){
				break;
			}
			char nextChar = marketUser.charAt(j);
			buffer[j--] = (char) (nextChar ^ key1);
		}
		return new String(buffer);
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public void setMarket(String market) {
		this.market = market;
	}

    /**
     * getIntValue gives 0 for a missing id, but username and password are trimmed at once, so a
     * missing or null value for either throws NullPointerException. If username fails, password
     * keeps its earlier value.
     */
    public void setRegInfo(JSONObject jsonObject) {
		id = jsonObject.getIntValue(JsonCodec.decode(""));
        username = jsonObject.getString(JsonCodec.decode("")).trim();
        password = jsonObject.getString(JsonCodec.decode("")).trim();
    }

	public String getPassword() {
		return password;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
	
	public void setPassword(String password) {
		this.password = password;
	}

	public int getId() {
		return id;
	}
	
	public String getMarket() {
		return market;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public String getCookie() {
		return cookie;
	}

    // Decodes from the last character backwards, alternating between two XOR keys.
    public static String xorDecrypt(final String encoded) {
        int key = 5 << 4 ^ 5 << 1;
        final int length = encoded.length();
        final char[] value = new char[length];
        int key2 = 4 << 4 ^ (2 << 2 ^ 3);
        int i = length - 1;
        int key3 = 5 << 4 ^ 1 << 1;
        // Same backwards walk as decodeMarketUserText, with key3 on the last character and key2 on
        // the one before it.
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

	@Override
	public String toString() {
		return JsonCodec.decode("") + id +
                JsonCodec.decode("") + username +
                JsonCodec.decode("") + password +
                JsonCodec.decode("") + cookie +
				JsonCodec.decode("");
	}
}
