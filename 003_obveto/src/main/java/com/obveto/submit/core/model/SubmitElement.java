package com.obveto.submit.core.model;

import com.obveto.client.TagSelector;
import com.obveto.submit.core.exception.HttpException;

/**
* 提交基础实体
*/
public class SubmitElement {
    private int id;
    private App app;
    private Category category;
    private Market market;
    private MarketApp marketApp;
    private MarketUser regInfo;
    private String extra;
	private boolean isFromClient = false;
	//注： marketNum表示此支持提交电子市场数目  
	private int marketNum;

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setApp(App app) {
		this.app = app;
	}

	public String getExtra() {
		return extra;
	}

	public void setCategory(Category category) {
		this.category = category;
	}

	public void setMarket(Market market) {
		this.market = market;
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
		  while(i>=0){
		   buf[i] = (char) (str.charAt(i--) ^ a);
		   if(i<0)break;
		   buf[i] = (char) (str.charAt(i--) ^ offset);   
		  }
		  return new String(buf);
	 }
	public SubmitElement(int id, App app , Category category , MarketApp marketApp, MarketUser regInfo) {
		this(id, app, category, null, marketApp, regInfo);
	}

	public void setId(int id) {
		this.id = id;
	}

	public SubmitElement(App app , Category category , Market market, MarketApp marketApp, MarketUser regInfo) {
		this(0, app, category, market, marketApp, regInfo);
	}

	public void setFromClient(boolean isFromClient) {
		this.isFromClient = isFromClient;
	}

	public boolean isFromClient() {
		return isFromClient;
	}

	public void setMarketNum(int marketNum) {
		this.marketNum = marketNum;
	}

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

	public void setRegInfo(MarketUser regInfo) {
		this.regInfo = regInfo;
	}

	public App getApp() {
		return app;
	}

	public MarketApp getMarketApp() {
		return marketApp;
	}

	public SubmitElement() {
	}

	public Market getMarket() {
		return market;
	}

	public int getId() {
		return id;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((marketApp == null) ? 0 : marketApp.hashCode());
		return result;
	}

	public MarketUser getRegInfo() {
		return regInfo;
	}

	public SubmitElement(int id, App app, Category category, Market market,
			MarketApp marketApp,MarketUser regInfo) {
		super();
		this.id = id;
		this.app = app;
		this.category = category;
		this.market = market;
		this.marketApp = marketApp;
		this.regInfo = regInfo;
	}

	public Category getCategory() {
		return category;
	}

	public int getMarketNum() {
		return marketNum;
	}

	@Override
	public String toString() {
		return new StringBuilder(TagSelector.decodeString("")).append(id).append(HttpException.decodeHttpText("")).append(app)
				.append(TagSelector.decodeString("")).append(category).append(HttpException.decodeHttpText("")).append(market)
				.append(TagSelector.decodeString("")).append(marketApp).append(HttpException.decodeHttpText("")).append(regInfo)
				.append(TagSelector.decodeString("")).append(extra).append(HttpException.decodeHttpText("")).toString();
	}

	public void setMarketApp(MarketApp marketApp) {
		this.marketApp = marketApp;
	}
}
