package com.obveto.submit.core.model;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.obveto.client.NodeBounds;
import com.obveto.client.TitleBar;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
* 电子市场应用实体
*/
public class MarketApp {
	private int id = 0;
	private String title;
	private List<String> copyrights;
	//电子市场 
	private Market market;
	private String apkPath;
	//电子市场账号 
	private MarketUser marketUser;
	//编辑地址
	private String editUrl;
	//应用包名
	private String packageName;
	//应用版本code
	private int versionCode;
	//应用版本名称
	private String versionName;
	//应用来源
	private int source;
	//应用id（对应App对象）
	
	private int appId;

	public int getAppId() {
		return appId;
	}

	public String getEditUrl() {
		return editUrl;
	}

	public void setMarketUser(MarketUser marketUser) {
		this.marketUser = marketUser;
	}

	public void setMarket(Market market) {
		this.market = market;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setEditUrl(String editUrl) {
		this.editUrl = editUrl;
	}

	public void setApkPath(String apkPath) {
		this.apkPath = apkPath;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((apkPath == null) ? 0 : apkPath.hashCode());
		result = prime * result + appId;
		result = prime * result + ((editUrl == null) ? 0 : editUrl.hashCode());
		result = prime * result + id;
		result = prime * result + ((market == null) ? 0 : market.hashCode());
		result = prime * result
				+ ((marketUser == null) ? 0 : marketUser.hashCode());
		result = prime * result
				+ ((packageName == null) ? 0 : packageName.hashCode());
		result = prime * result + source;
		result = prime * result + ((title == null) ? 0 : title.hashCode());
		result = prime * result + versionCode;
		result = prime * result
				+ ((versionName == null) ? 0 : versionName.hashCode());
		return result;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public void setMarketApp(JSONObject json){
		this.id = json.getIntValue(NodeBounds.decodeString(""));
		this.title = json.getString(TitleBar.decodeString(""));
		if (!StringUtils.isBlank(json.getString(NodeBounds.decodeString("")))){
			String copyright = new StringBuilder(TitleBar.decodeString("")).append(json.getString(NodeBounds.decodeString(""))).toString();
			copyrights = Lists.newArrayList();
			copyrights.add(copyright);
		}
		this.apkPath = new StringBuilder(TitleBar.decodeString("")).append(json.getString(NodeBounds.decodeString(""))).toString();
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public Market getMarket() {
		return market;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getTitle() {
		return title;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public String getApkPath() {
		return apkPath;
	}

	public MarketUser getMarketUser() {
		return marketUser;
	}

	public void setCopyrights(List<String> copyrights) {
		this.copyrights = copyrights;
	}

	public MarketApp(int id, String title, List<String> copyrights,
			Market market, String apkPath, MarketUser marketUser,
			String packageName, int versionCode, String versionName,
			int source, int appId) {
		super();
		this.id = id;
		this.title = title;
		this.copyrights = copyrights;
		this.market = market;
		this.apkPath = apkPath;
		this.marketUser = marketUser;
		this.packageName = packageName;
		this.versionCode = versionCode;
		this.versionName = versionName;
		this.source = source;
		this.appId = appId;
	}

	public MarketApp() {
		super();
	}

	public String getPackageName() {
		return packageName;
	}

	@Override
	public String toString() {
		return new StringBuilder(TitleBar.decodeString("")).append(id).append(NodeBounds.decodeString(""))
				.append(title).append(TitleBar.decodeString("")).append(copyrights).append(NodeBounds.decodeString(""))
				.append(market).append(TitleBar.decodeString("")).append(apkPath).append(NodeBounds.decodeString(""))
				.append(marketUser).append(TitleBar.decodeString("")).append(packageName)
				.append(NodeBounds.decodeString("")).append(versionCode).append(TitleBar.decodeString(""))
				.append(versionName).append(NodeBounds.decodeString("")).append(source).append(TitleBar.decodeString(""))
				.toString();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		MarketApp other = (MarketApp) obj;
		if (apkPath == null) {
			if (other.apkPath != null)
				return false;
		} else if (!apkPath.equals(other.apkPath))
			return false;
		if (appId != other.appId)
			return false;
		if (editUrl == null) {
			if (other.editUrl != null)
				return false;
		} else if (!editUrl.equals(other.editUrl))
			return false;
		if (id != other.id)
			return false;
		if (market == null) {
			if (other.market != null)
				return false;
		} else if (!market.equals(other.market))
			return false;
		if (marketUser == null) {
			if (other.marketUser != null)
				return false;
		} else if (!marketUser.equals(other.marketUser))
			return false;
		if (packageName == null) {
			if (other.packageName != null)
				return false;
		} else if (!packageName.equals(other.packageName))
			return false;
		if (source != other.source)
			return false;
		if (title == null) {
			if (other.title != null)
				return false;
		} else if (!title.equals(other.title))
			return false;
		if (versionCode != other.versionCode)
			return false;
		if (versionName == null) {
			if (other.versionName != null)
				return false;
		} else if (!versionName.equals(other.versionName))
			return false;
		return true;
	}

	public List<String> getCopyrights() {
		return copyrights;
	}

	public int getId() {
		return id;
	}

	public int getSource() {
		return source;
	}

	// XORs characters in place, alternating two keys from the end of the string
	public static String decodeString(String str){
		  int a = (5<<4)^ 3;
		  final int bufSize = str.length();
		  final char[] buf = new char[bufSize];
		  int offset;
		  offset = (5<<4) ^ (3<<2) ^ 1;
		  int i = bufSize - 1;
		  a = (1<<3) ^ 2;
		  while(i>=0){
		   buf[i] = (char) (str.charAt(i--) ^ a);
		   if(i<0)break;
		   buf[i] = (char) (str.charAt(i--) ^ offset);   
		  }
		  return new String(buf);
	 }
}
