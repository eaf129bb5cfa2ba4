package com.obveto.submit.core.model;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.obveto.client.AppUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class MarketApp {
    /**
     * 提交的应用在应用市场的id
     */
    private int id = 0;

    /**
     * 应用在应用市场分配的id
     */
    private int appId;
    /**
     * 应用标题
     */
    private String title;
    /**
     * 副标题
     */
    private String subTitle;
    /**
     * 应用版权列表
     */
    private List<String> copyrights;

    private String appUrl;
    /**
     * 所在市场
     */
    private Market market;

    private String apkTitle;
    /**
     * apk源地址
     */
    private String apkPath;

    /**
     * Set by the constructor's userId parameter or by setUser_id; it takes no part in equals,
     * hashCode or toString.
     */
    private String user_id;

    /**
     * The four contact fields are set only through setters and are left out of equality and
     * toString.
     */
    private String contactPerson;
    private String contactPhone;
    private String contactEmail;
    private String contactJob;

    /**
     * 对应市场的用户
     */
    private MarketUser marketUser;
    private String packageName;
    private int versionCode;
    private String versionName;
    /**
     * 应用提交来源
     */
    private int source;
    /**
     * 版权认证
     */
    private Map<String, List<String>> copyrightCert;
    /**
     * 资质证明认证
     */
    private Map<String, List<String>> qualificationCert;
    /**
     * 安全报告认证
     */
    private Map<String, List<String>> safetyReportCert;
    private Map<String, List<String>> privacy;

    private Map<String, List<String>> disclaimerCert;

    /**
     * 应用的编辑地址
     */
    private String editUrl;

    public MarketApp() {
    }

    public void setCopyrights(List<String> copyrights) {
        this.copyrights = copyrights;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getApkTitle() {
        return apkTitle;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getApkPath() {
        return apkPath;
    }

    public void setMarketApp(JSONObject jsonObject) {
        id = jsonObject.getIntValue(AppUtil.decode(""));
        title = jsonObject.getString(MarketApp.decode(""));
        if (!StringUtils.isBlank(jsonObject.getString(AppUtil.decode("")))) {
            String copyrightUrl = jsonObject.getString(MarketApp.decode(""));
            // StringUtils.split treats each character of the separator string as a separator and
            // drops empty tokens, so adjacent separators never yield blank entries.
            String[] copyrightarr = StringUtils.split(copyrightUrl, AppUtil.decode(""));

            List<String> copyright = Arrays.asList(copyrightarr);
            // A new ArrayList is needed because the list from Arrays.asList is fixed-size. It
            // replaces any earlier list rather than appending to it.
            copyrights = Lists.newArrayList();
            copyright.forEach(cop -> {
                cop = MarketApp.decode("") + cop;
                copyrights.add(cop);
            });
        }
        apkPath = MarketApp.decode("") + jsonObject.getString(AppUtil.decode(""));
    }

    public Map<String, List<String>> getQualificationCert() {
        return qualificationCert;
    }

    /**
     * 从末尾开始，交替用两个键对字符做异或解码
     */
    public static String decodeMarketAppText(String marketApp) {
        int key = 0x25;
        int cLength = marketApp.length();
        char[] buffer = new char[cLength];
        int key1 = 0x02;
        int j = cLength - 1;
        int key2 = 0x1E;
        while (j >= 0) {
            char onechar = marketApp.charAt(j);
            buffer[j--] = (char) (onechar ^ key2);
            if (j < 0) {
                break;
            }
            char nextChar = marketApp.charAt(j);
            buffer[j--] = (char) (nextChar ^ key1);
        }
        return new String(buffer);
    }

    public String getContactJob() {
        return contactJob;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public void setEditUrl(String editUrl) {
        this.editUrl = editUrl;
    }

    public void setSource(int source) {
        this.source = source;
    }


    @Override
    public int hashCode() {
        // Combines the same twelve fields that equals compares, multiplying by 31 at each step and
        // adding the field's hash, or 0 for null, so equal objects hash alike. market and
        // marketUser add their own hashCode, which neither class overrides, so they contribute
        // identity hashes.
        final int prime = 31;
        int result = 1;
        result = prime * result + (apkPath == null ? 0 : apkPath.hashCode());
        result = prime * result + appId;
        result = prime * result + (editUrl == null ? 0 : editUrl.hashCode());
        result = prime * result + id;
        result = prime * result + (market == null ? 0 : market.hashCode());
        result = prime * result + (marketUser == null ? 0 : marketUser.hashCode());
        result = prime * result + (packageName == null ? 0 : packageName.hashCode());
        result = prime * result + source;
        result = prime * result + (title == null ? 0 : title.hashCode());
        result = prime * result + versionCode;
        result = prime * result + (versionName == null ? 0 : versionName.hashCode());
        result = prime * result + (appUrl == null ? 0 : appUrl.hashCode());
        return result;

    }

    public void setCopyrightCert(Map<String, List<String>> copyrightCert) {
        this.copyrightCert = copyrightCert;
    }

    public String getTitle() {
        return title;
    }

    public Market getMarket() {
        return market;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public Map<String, List<String>> getSafetyReportCert() {
        return safetyReportCert;
    }

    public String getEditUrl() {
        return editUrl;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public Map<String, List<String>> getCopyrightCert() {
        return copyrightCert;
    }

    public Map<String, List<String>> getPrivacy() {
        return privacy;
    }

    /**
     * Assigns thirteen fields. subTitle, apkTitle, editUrl, the contact fields and every
     * certificate map stay null.
     */
    public MarketApp(int id, String title, List<String> copyrights, Market market, String apkPath, MarketUser marketUser, String packageName, int versionCode, String versionName, int source, int appId, String appUrl, String userId) {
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
        this.appUrl = appUrl;
        this.user_id = userId;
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
        if (appUrl == null) {
            if (other.appUrl != null)
                return false;
        } else if (!appUrl.equals(other.appUrl))
            return false;
        return true;
    }

    public void setMarket(Market market) {
        this.market = market;
    }

    public int getSource() {
        return source;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setSafetyReportCert(Map<String, List<String>> safetyReportCert) {
        this.safetyReportCert = safetyReportCert;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public List<String> getCopyrights() {
        return copyrights;
    }

    public void setApkTitle(String apkTitle) {
        this.apkTitle = apkTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public String toString() {
        return MarketApp.decode("") + id +
                AppUtil.decode("") + title +
                MarketApp.decode("") + copyrightCert +
                AppUtil.decode("") + market +
                MarketApp.decode("") + apkPath +
                AppUtil.decode("") + marketUser +
                MarketApp.decode("") + packageName +
                AppUtil.decode("") + versionCode +
                MarketApp.decode("") + versionName +
                AppUtil.decode("") + source +
                MarketApp.decode("") + appUrl +
                AppUtil.decode("");
    }

    public void setDisclaimerCert(Map<String, List<String>> disclaimerCert) {
        this.disclaimerCert = disclaimerCert;
    }

    public int getId() {
        return id;
    }

    public Map<String, List<String>> getDisclaimerCert() {
        return disclaimerCert;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPrivacy(Map<String, List<String>> privacy) {
        this.privacy = privacy;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setQualificationCert(Map<String, List<String>> qualificationCert) {
        this.qualificationCert = qualificationCert;
    }

    public int getAppId() {
        return appId;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getSubTitle() {
        return subTitle;
    }


    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactJob(String job) {
        this.contactJob = job;
    }

    public MarketUser getMarketUser() {
        return marketUser;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public void setMarketUser(MarketUser marketUser) {
        this.marketUser = marketUser;
    }

    public String getUser_id() {

        return user_id;
    }

    // Decodes from the last character backwards, alternating between two XOR keys.
    public static String xorDecrypt(final String encoded) {
        int key = 5 << 4 ^ (3 << 2 ^ 3);
        final int length = encoded.length();
        final char[] value = new char[length];
        int key2 = (3 ^ 5) << 4 ^ 3;
        int i = length - 1;
        int key3 = 1 << 3 ^ 4;
        // Walking from the last index down, characters alternate between key3 and key2, and the
        // last character always takes key3; a single-character input sees only key3.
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
		  int a = (5<<4)^ 3;
		  final int bufSize = str.length();
		  final char[] buf = new char[bufSize];
		  int offset;
		  offset = (5<<4) ^ (3<<2) ^ 1;
		  int i = bufSize - 1;
		  a = (1<<3) ^ 2;
		  // The loop uses a as set on the line above. The last character is XORed with a and the
		  // one before it with offset, alternating down to index 0; the post-decrement in
		  // charAt(i--) moves i before the bounds check.
		  while(i>=0){
		   buf[i] = (char) (str.charAt(i--) ^ a);
		   if(i<0)break;
		   buf[i] = (char) (str.charAt(i--) ^ offset);   
		  }
		  return new String(buf);
	 }

    /**
     * H and decode both return their argument unchanged.
     */
    public static String H(String text) { return text; }

    public static String decode(String text) { return text; }
}
