package com.obveto.submit.core.model;

import com.alibaba.fastjson.JSONObject;
import com.obveto.client.DataMap;
import com.obveto.client.FloatingDialog;

/**
* 电子市场账号实体
*/
public class MarketUser {
	private int id;
	private String username;
	private String password;
	private String cookie;
	private String market;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCookie() {
		return cookie;
	}

	@Override
	public String toString() {
		return new StringBuilder(DataMap.decodeString("")).append(id).append(FloatingDialog.unscramble(""))
				.append(username).append(DataMap.decodeString("")).append(password)
				.append(FloatingDialog.unscramble("")).append(cookie).append(DataMap.decodeString("")).toString();
	}

	public void setRegInfo(JSONObject json){
		this.id  = json.getIntValue(FloatingDialog.unscramble(""));
		this.username = json.getString(DataMap.decodeString("")).trim();
		this.password = json.getString(FloatingDialog.unscramble("")).trim();
	}

	public void setMarket(String market) {
		this.market = market;
	}

	public String getMarket() {
		return market;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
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
}
