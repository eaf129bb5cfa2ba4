package com.obveto.submit.core.model;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.obveto.client.JsonUtils;
import com.obveto.submit.core.exception.ObvetoRuntimeException;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MarketApp
{
    private int id;
    private int appId;
    private List<String> copyrights;
    private Market market;
    private String apkPath;
    private MarketUser marketUser;
    private String packageName;
    private int versionCode;
    private String versionName;
    private String title;
    private String editUrl;
    private int source;
    
    public void setTitle(final String title) {
        this.title = title;
    }
    
    public Market getMarket() {
        return this.market;
    }
    
    public int getVersionCode() {
        return this.versionCode;
    }

    // Decodes from the last character backwards, alternating between two XOR keys.
    public static String xorDecrypt(final String encoded) {
        int key = 5 << 4 ^ (3 << 2 ^ 3);
        final int length = encoded.length();
        final char[] value = new char[length];
        int key2 = (3 ^ 5) << 4 ^ 3;
        int i = length - 1;
        int key3 = 1 << 3 ^ 4;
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
    
    public List<String> getCopyrights() {
        return this.copyrights;
    }
    
    public void setVersionName(final String versionName) {
        this.versionName = versionName;
    }
    
    public void setSource(final int source) {
        this.source = source;
    }
    
    public String getEditUrl() {
        return this.editUrl;
    }
    
    public void setPackageName(final String pkg) {
        this.packageName = pkg;
    }
    
    public MarketUser getMarketUser() {
        return this.marketUser;
    }
    
    public void setCopyrights(final List<String> copyrights) {
        this.copyrights = copyrights;
    }
    
    public void setAppId(final int appId) {
        this.appId = appId;
    }
    
    public void setMarket(final Market market) {
        this.market = market;
    }
    
    public String getApkPath() {
        return this.apkPath;
    }
    
    public void setId(final int id) {
        this.id = id;
    }
    
    public String getTitle() {
        return this.title;
    }
    
    public MarketApp(final int id, final String title, final List<String> copyrights, final Market market, final String apkPath, final MarketUser marketUser, final String packageName, final int versionCode, final String versionName, final int source, final int appId) {
        this.id = 0;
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
    
    public int getAppId() {
        return this.appId;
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
        final MarketApp other = (MarketApp)obj;
        if (this.apkPath == null) {
            if (other.apkPath != null) {
                return false;
            }
        }
        else if (!this.apkPath.equals(other.apkPath)) {
            return false;
        }
        if (this.appId != other.appId) {
            return false;
        }
        if (this.editUrl == null) {
            if (other.editUrl != null) {
                return false;
            }
        }
        else if (!this.editUrl.equals(other.editUrl)) {
            return false;
        }
        if (this.id != other.id) {
            return false;
        }
        if (this.market == null) {
            if (other.market != null) {
                return false;
            }
        }
        else if (!this.market.equals(other.market)) {
            return false;
        }
        if (this.marketUser == null) {
            if (other.marketUser != null) {
                return false;
            }
        }
        else if (!this.marketUser.equals(other.marketUser)) {
            return false;
        }
        if (this.packageName == null) {
            if (other.packageName != null) {
                return false;
            }
        }
        else if (!this.packageName.equals(other.packageName)) {
            return false;
        }
        if (this.source != other.source) {
            return false;
        }
        if (this.title == null) {
            if (other.title != null) {
                return false;
            }
        }
        else if (!this.title.equals(other.title)) {
            return false;
        }
        if (this.versionCode != other.versionCode) {
            return false;
        }
        if (this.versionName == null) {
            if (other.versionName != null) {
                return false;
            }
        }
        else if (!this.versionName.equals(other.versionName)) {
            return false;
        }
        return true;
    }
    
    public String getVersionName() {
        return this.versionName;
    }
    
    public void setApkPath(final String apkPath) {
        this.apkPath = apkPath;
    }
    
    @Override
    public String toString() {
        return new StringBuilder(ObvetoRuntimeException.decodeString("")).append(this.id).append(JsonUtils.unscramble("")).append(this.title).append(ObvetoRuntimeException.decodeString("")).append(this.copyrights).append(JsonUtils.unscramble("")).append(this.market).append(ObvetoRuntimeException.decodeString("")).append(this.apkPath).append(JsonUtils.unscramble("")).append(this.marketUser).append(ObvetoRuntimeException.decodeString("")).append(this.packageName).append(JsonUtils.unscramble("")).append(this.versionCode).append(ObvetoRuntimeException.decodeString("")).append(this.versionName).append(JsonUtils.unscramble("")).append(this.source).append(ObvetoRuntimeException.decodeString("")).toString();
    }
    
    public void setVersionCode(final int versionCode) {
        this.versionCode = versionCode;
    }
    
    public int getSource() {
        return this.source;
    }
    
    public void setEditUrl(final String editUrl) {
        this.editUrl = editUrl;
    }
    
    public String getPackageName() {
        return this.packageName;
    }
    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = 31 * result + ((this.apkPath == null) ? 0 : this.apkPath.hashCode());
        result = 31 * result + this.appId;
        result = 31 * result + ((this.editUrl == null) ? 0 : this.editUrl.hashCode());
        result = 31 * result + this.id;
        result = 31 * result + ((this.market == null) ? 0 : this.market.hashCode());
        result = 31 * result + ((this.marketUser == null) ? 0 : this.marketUser.hashCode());
        result = 31 * result + ((this.packageName == null) ? 0 : this.packageName.hashCode());
        result = 31 * result + this.source;
        result = 31 * result + ((this.title == null) ? 0 : this.title.hashCode());
        result = 31 * result + this.versionCode;
        result = 31 * result + ((this.versionName == null) ? 0 : this.versionName.hashCode());
        return result;
    }
    
    public MarketApp() {
        this.id = 0;
    }
    
    public void setMarketUser(final MarketUser marketUser) {
        this.marketUser = marketUser;
    }
    
    public int getId() {
        return this.id;
    }
    
    public void setMarketApp(final JSONObject json) {
        this.id = json.getIntValue(JsonUtils.unscramble(""));
        this.title = json.getString(ObvetoRuntimeException.decodeString(""));
        if (!StringUtils.isBlank(json.getString(JsonUtils.unscramble("")))) {
            final String copyright = new StringBuilder(ObvetoRuntimeException.decodeString("")).append(json.getString(JsonUtils.unscramble(""))).toString();
            (this.copyrights = Lists.newArrayList()).add(copyright);
        }
        this.apkPath = new StringBuilder(ObvetoRuntimeException.decodeString("")).append(json.getString(JsonUtils.unscramble(""))).toString();
    }
}
