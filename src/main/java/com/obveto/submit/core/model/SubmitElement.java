/*
 * Bundles everything needed for one submission: the App, Category, Market, MarketApp, the
 * MarketUser account, a market count, a client flag and an extra string. Both five-argument
 * constructors delegate to the six-argument one: the form without an id uses id 0, and the form
 * without a market leaves it null. Identity rests on marketApp alone, since equals and hashCode
 * look at nothing else, so elements with equal MarketApp values collapse in a set even when their
 * ids differ. toString and the XOR helpers match the other model classes.
 */
package com.obveto.submit.core.model;

import com.obveto.client.WindowLayout;

/**
 * 提交元素，汇总应用、分类、市场、账号等实体
 */
public class SubmitElement {

	/**
	 * id
	 */
	private int id;
	
	/**
	 * 应用实体
	 */
	private App app;
	
	/**
	 * 应用分类
	 */
	private Category category;
	
	/**
	 * 应用市场
	 */
	private Market market;
	
	/**
	 * Set only through setMarketNum; no constructor assigns it, and toString does not print it.
	 */
	private int marketNum;
	
	/**
	 * 提交的应用信息
	 */
	private MarketApp marketApp;
	/**
	 * 提交应用的账号
	 */
	private MarketUser regInfo;
	
	/**
	 * 是否由客户端提交过来的
	 */
	private boolean isFromClient = false;

	/**
	 * 扩展字段
	 */
	private String extra;

	public void setMarketNum(int marketNum) {
		this.marketNum = marketNum;
	}

	public Category getCategory() {
		return category;
	}

	public void setCategory(Category category) {
		this.category = category;
	}

	public void setFromClient(boolean fromClient) {
		isFromClient = fromClient;
	}

	public MarketApp getMarketApp() {
		return marketApp;
	}

	/**
	 * 从末尾开始，交替用两个键对字符做异或解码
	 */
	public static String decodeSubmitElementText(String submitElement){
		int key = 0x24;
		int cLength = submitElement.length();
		char[] buffer = new char[cLength];
		int key1 = 0x2A;
		int j = cLength - 1;
		int key2 = 0x39;
		// For length 4, indexes 3, 2, 1, 0 take key2, key1, key2, key1. A null input throws on
		// length().
		while(j>=0){
			char onechar = submitElement.charAt(j);
			buffer[j--] = (char) (onechar ^ key2);
			if(j<0){
				break;
			}
			char nextChar = submitElement.charAt(j);
			buffer[j--] = (char) (nextChar ^ key1);
		}
		return new String(buffer);
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setMarketApp(MarketApp marketApp) {
		this.marketApp = marketApp;
	}

	public App getApp() {
		return app;
	}

	public int getMarketNum() {
		return marketNum;
	}

	public boolean isFromClient() {
		return isFromClient;
	}

	public void setApp(App app) {
		this.app = app;
	}

	public void setRegInfo(MarketUser regInfo) {
		this.regInfo = regInfo;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Delegates with market null, so getMarket returns null until setMarket is called.
	 */
	public SubmitElement(int id, App app, Category category, MarketApp marketApp, MarketUser regInfo) {
		this(id, app, category, null, marketApp, regInfo);
	}

	public SubmitElement(){}
	
	/**
	 * Uses only marketApp, in step with equals; a null marketApp hashes to 31 * 1 + 0 = 31.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((marketApp == null) ? 0 : marketApp.hashCode());
		return result;
	}

	public SubmitElement(int id, App app, Category category, Market market, MarketApp marketApp, MarketUser regInfo) {
		this.id = id;
		this.app = app;
		this.category = category;
		this.market = market;
		this.marketApp = marketApp;
		this.regInfo = regInfo;
	}

	/**
	 * extra is printed here, but marketNum and isFromClient are not.
	 */
	@Override
	public String toString() {
		return WindowLayout.decode("") + id +
				SubmitElement.decode("") + app +
				WindowLayout.decode("") + category +
				SubmitElement.decode("") + market +
				WindowLayout.decode("") + marketApp +
				SubmitElement.decode("") + regInfo +
				WindowLayout.decode("") + extra +
				SubmitElement.decode("");
	}

	/**
	 * Delegates with id 0.
	 */
	public SubmitElement(App app,Category category, Market market, MarketApp marketApp, MarketUser regInfo) {
		this(0, app, category, market, marketApp, regInfo);
	}

	/**
	 * Requires the same runtime class and then defers to MarketApp.equals. Two elements with a
	 * different id, app, category or account are therefore equal when their MarketApps match, and
	 * two elements with a null marketApp are always equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SubmitElement other = (SubmitElement) obj;
		if (marketApp == null) {
			if (other.marketApp != null)
				return false;
		} else if (!marketApp.equals(other.marketApp))
			return false;
		return true;
	}
	public String getExtra() {
		return extra;
	}

	public void setMarket(Market market) {
		this.market = market;
	}

	public MarketUser getRegInfo() {
		return regInfo;
	}

	public int getId() {
		return id;
	}
	
	public Market getMarket() {
		return market;
	}

    // Decodes from the last character backwards, alternating between two XOR keys.
    public static String xorDecrypt(final String encoded) {
        int key = 5 << 3 ^ 3;
        final int length = encoded.length();
        final char[] value = new char[length];
        int key2 = 2 << 3;
        int i = length - 1;
        int key3 = 1 << 3 ^ 3;
        // The last character takes key3 and the one before it key2, alternating down to index 0.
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

	// XORs characters in place, alternating two keys from the end of the string
	public static String decodeString(String str){
		  int a = (2<<3)^ 1;
		  final int bufSize = str.length();
		  final char[] buf = new char[bufSize];
		  int offset;
		  offset = (4);
		  int i = bufSize - 1;
		  a = (((2)^5)<<3) ^ 2;
		  // The loop uses a as reassigned just above. The last character takes a and the one
		  // before it takes offset, alternating down to index 0.
		  while(i>=0){
		   buf[i] = (char) (str.charAt(i--) ^ a);
		   if(i<0)break;
		   buf[i] = (char) (str.charAt(i--) ^ offset);   
		  }
		  return new String(buf);
	 }

    /**
     * Returns its argument unchanged.
     */
    public static String decode(String text) { return text; }
}
