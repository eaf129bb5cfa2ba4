package com.obveto.client;

import java.util.Objects;

public class ItemInfo {
	private String key;
	private String name;
	private String token;

	public String getUrl() {
		return url;
	}

	public static String decodeXor(String encoded) {
		// 末尾から2種類のキーで交互にXORする
		char[] encodedChars = encoded.toCharArray();
		char[] decodedChars = new char[encodedChars.length];
		int keyChar1 = 44;
		int keyChar2 = 85;
		for (int i = encodedChars.length - 1; i >= 0; i -= 2) {
			decodedChars[i] = (char) (encodedChars[i] ^ keyChar2);
			if (i - 1 >= 0) {
				decodedChars[i - 1] = (char) (encodedChars[i - 1] ^ keyChar1);
			}
		}
		return new String(decodedChars);
	}

	public String getKey() {
		return key;
	}

	public String getPath() {
		return path;
	}


	public void setPath(String path) {
		this.path = path;
	}
	private String path;
	private String url;


	public void setToken(String token) {
		this.token = token;
	}


	public String getName() {
		return name;
	}


	public ItemInfo(String key, String name, String path, String url, String token) {
		super();
		this.key = key;
		this.name = name;
		this.path = path;
		this.url = url;
		this.token = token;
	}


	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return このオブジェクトのkeyとotherのkeyが一致するときtrue。
	 */
	@Override
	public
	boolean equals(Object other) {
		if (this == other)
			return true;
		if (other == null || getClass() != other.getClass())
			return false;
		ItemInfo obj = (ItemInfo) other;
		return Objects.equals(key, obj.key);
	}

	public ItemInfo() {
		super();
	}


	public String getToken() {
		return token;
	}


	public void setUrl(String url) {
		this.url = url;
	}


	public void setKey(String key) {
		this.key = key;
	}

}
