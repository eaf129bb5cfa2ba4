/*
 * Holds one app store's id, name, homepage, status and three flags, set one by one or together by
 * setMarket from a fastjson object. toString joins every field except hasApi between separator
 * strings from the decode helpers. The static helpers XOR characters with two alternating keys
 * from the end backwards, and decode returns its input as is.
 */
package com.obveto.submit.core.model;

import com.alibaba.fastjson.JSONObject;
import com.obveto.client.ApkPatcher;

public class Market {
	private boolean needCert;
	/**
	 * 应用市场唯一id
	 */
	private int id;
	
	/**
	 * 应用市场名称
	 */
	private String name;
	
	/**
	 * 应用市场主页
	 */
	private String homepage;
	
	/**
	 * 应用市场状态
	 */
	private int status;
	private boolean hasApi;
	private boolean isVerifyCode;


	public int getId() {
		return id;
	}

	@Override
	public String toString() {
		return Market.decode("") + id +
                ApkPatcher.decode("") + name +
                Market.decode("") + homepage +
                ApkPatcher.decode("") + status +
				Market.decode("") + needCert +
				ApkPatcher.decode("") + isVerifyCode +
				Market.decode("");
	}

	/**
	 * 从末尾开始，交替用两个键对字符做异或解码
	 */
	public static String decodeMarketText(String market){
		int key = 0x23;
		int cLength = market.length();
		char[] buffer = new char[cLength];
		int key1 = 0x37;
		int j = cLength - 1;
		int key2 = 0x70;
		while(j>=0){
			char onechar = market.charAt(j);
			buffer[j--] = (char) (onechar ^ key2);
			if(j<0){
				break;
			}
			char nextChar = market.charAt(j);
			buffer[j--] = (char) (nextChar ^ key1);
		}
		return new String(buffer);
	}

    public void setHasApi(boolean hasApi) {
        this.hasApi = hasApi;
    }

    public boolean isVerifyCode() {
        return isVerifyCode;
    }

    public void setMarket(JSONObject jsonObject) {
		// getIntValue gives 0 for missing keys, but the next-but-three and next-but-four lines
		// unbox the Boolean from getBoolean. A missing or null value for either of those keys
		// throws NullPointerException and stops the copy part way, after id, name, homepage and
		// status are already set.
		id = jsonObject.getIntValue(ApkPatcher.decode(""));
		name = jsonObject.getString(Market.decode(""));
		homepage = jsonObject.getString(ApkPatcher.decode(""));
		status = jsonObject.getIntValue(Market.decode(""));
		needCert = jsonObject.getBoolean(ApkPatcher.decode(""));
		// hasApi is stored as the negation of the JSON flag, so true in the object makes hasApi
		// false. The verify-code flag below uses getBooleanValue, which gives false when the key
		// is missing.
		hasApi = !jsonObject.getBoolean(Market.decode(""));
		//是否有验证码
		isVerifyCode = jsonObject.getBooleanValue(ApkPatcher.decode(""));
	}

	public void setVerifyCode(boolean verifyCode) {
		isVerifyCode = verifyCode;
	}

    public int getStatus() {
		return status;
	}

    public boolean isHasApi() {
        return hasApi;
    }

    public String getName() {
		return name;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setHomepage(String homepage) {
		this.homepage = homepage;
	}

	public String getHomepage() {
		return homepage;
	}

	public void setNeedCert(boolean needCert) {
		this.needCert = needCert;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isNeedCert() {
		return needCert;
	}

    // Decodes from the last character backwards, alternating between two XOR keys.
    public static String xorDecrypt(final String encoded) {
        int key = 3 << 3;
        final int length = encoded.length();
        final char[] value = new char[length];
        int key2 = 2 << 3 ^ 3;
        int i = length - 1;
        int key3 = 3 << 3 ^ 3;
        // The last character takes key3 and the one before it key2, alternating down to index 0.
        // An empty input returns an empty string.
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

    public static String decode(String text) { return text; }
}
