package com.obveto.submit.core.model;

import com.alibaba.fastjson.JSONObject;
import com.obveto.client.AppException;
import com.obveto.client.StatusMessages;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * App information model
 *
 */
public class App {
    private int id;
    private String packageName = "";
    private int versionCode;
    private String versionName = "";
    private String title;
    private String description;
    private String shortDescription;
    private String iconPath;
    private String apkPath;
    private String appId;
    private List<String> keywords;
    private String supportEmail;
    private String author;
    private String phone;
    private String homePage;
    private List<String> snapShots;
    private String appUrl;
    private String update;
    private StatusResult.StatusState status;
    private String statusDesc;

    /**
     * @param apkPath the apkPath to set
     */
    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    /**
     * @return the status
     */
    public StatusResult.StatusState getStatus() {
        return status;
    }

    /**
     * @return the author
     */
    public String getAuthor() {
        return author;
    }

    /**
     * @return the keywords
     */
    public List<String> getKeywords() {
        return keywords;
    }

    /**
     * @param author the author to set
     */
    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * @return the phone
     */
    public String getPhone() {
        return phone;
    }

    @Override
    public String toString() {
        return new StringBuilder(AppException.decode("")).append(id).append(StatusMessages.xorDecode("")).append(packageName).append(AppException.decode("")).append(versionCode).append(StatusMessages.xorDecode("")).append(versionName).append(AppException.decode("")).append(title).append(StatusMessages.xorDecode("")).append(description).append(AppException.decode("")).append(shortDescription).append(StatusMessages.xorDecode("")).append(iconPath).append(AppException.decode("")).append(apkPath).append(StatusMessages.xorDecode("")).append(keywords).append(AppException.decode("")).append(supportEmail).append(StatusMessages.xorDecode("")).append(author).append(AppException.decode("")).append(phone).append(StatusMessages.xorDecode("")).append(snapShots).append(AppException.decode("")).append(update).append(StatusMessages.xorDecode("")).append(appUrl).append(AppException.decode("")).toString();
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    /**
     * @return the versionName
     */
    public String getVersionName() {
        return versionName;
    }

    /**
     * @return the snapShots
     */
    public List<String> getSnapShots() {
        return snapShots;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public void setSupportEmail(String supportEmail) {
        this.supportEmail = supportEmail;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * @param snapShots the snapShots to set
     */
    public void setSnapShots(List<String> snapShots) {
        this.snapShots = snapShots;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return the update
     */
    public String getUpdate() {
        return update;
    }

    /**
     * @return the supportEmail
     */
    public String getSupportEmail() {
        return supportEmail;
    }

    /**
     * @return the iconPath
     */
    public String getIconPath() {
        return iconPath;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getDescription() {
        return description;
    }

    public String getApkPath() {
        return apkPath;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * @param phone the phone to set
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHomePage() {
        return homePage;
    }

    public void setApp(JSONObject jsonObject) {
        id = jsonObject.getIntValue(StatusMessages.xorDecode(""));
        packageName = jsonObject.getString(AppException.decode(""));
        versionCode = jsonObject.getIntValue(StatusMessages.xorDecode(""));
        versionName = jsonObject.getString(AppException.decode(""));
        title = jsonObject.getString(StatusMessages.xorDecode(""));
        description = jsonObject.getString(AppException.decode(""));
        shortDescription = jsonObject.getString(StatusMessages.xorDecode(""));
        iconPath = new StringBuilder(AppException.decode("")).append(jsonObject.getString(StatusMessages.xorDecode(""))).toString();
        apkPath = new StringBuilder(AppException.decode("")).append(jsonObject.getString(StatusMessages.xorDecode(""))).toString();
        supportEmail = jsonObject.getString(AppException.decode(""));
        author = jsonObject.getString(StatusMessages.xorDecode(""));
        phone = jsonObject.getString(AppException.decode(""));
        homePage = jsonObject.getString(StatusMessages.xorDecode(""));
        snapShots = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            String filePath = jsonObject.getString(new StringBuilder(AppException.decode("")).append(i).toString());
            if (filePath == null || filePath.length() < 30) {
                continue;
            }
            String localPath = new StringBuilder(StatusMessages.xorDecode("")).append(filePath.split(AppException.decode(""))[0]).append(StatusMessages.xorDecode("")).toString();
            if (new File(localPath).exists()) {
                snapShots.add(localPath);
                continue;
            }
            if (new File(new StringBuilder(AppException.decode("")).append(filePath).toString()).exists()) {
                snapShots.add(new StringBuilder(StatusMessages.xorDecode("")).append(filePath).toString());
                continue;
            }
            if (new File(new StringBuilder(AppException.decode("")).append(filePath.split(StatusMessages.xorDecode(""))[0]).append(AppException.decode("")).toString()).exists()) {
                snapShots.add(new StringBuilder(StatusMessages.xorDecode("")).append(filePath.split(AppException.decode(""))[0]).append(StatusMessages.xorDecode("")).toString());
                continue;
            }
            if (new File(new StringBuilder(AppException.decode("")).append(filePath.split(StatusMessages.xorDecode(""))[0]).append(AppException.decode("")).toString()).exists()) {
                snapShots.add(new StringBuilder(StatusMessages.xorDecode("")).append(filePath.split(AppException.decode(""))[0]).append(StatusMessages.xorDecode("")).toString());
                continue;
            }
            if (new File(new StringBuilder(AppException.decode("")).append(filePath.split(StatusMessages.xorDecode(""))[0]).append(AppException.decode("")).toString()).exists()) {
                snapShots.add(new StringBuilder(StatusMessages.xorDecode("")).append(filePath.split(AppException.decode(""))[0]).append(StatusMessages.xorDecode("")).toString());
                continue;
            }
            if (new File(new StringBuilder(AppException.decode("")).append(filePath.split(StatusMessages.xorDecode(""))[0]).append(AppException.decode("")).toString()).exists()) {
                snapShots.add(new StringBuilder(StatusMessages.xorDecode("")).append(filePath.split(AppException.decode(""))[0]).append(StatusMessages.xorDecode("")).toString());
                continue;
            }
            snapShots.add(localPath);
        }
        String[] keywordList = jsonObject.getString(AppException.decode("")).split(StatusMessages.xorDecode(""));
        keywords = new LinkedList<>();
        for (String key : keywordList) {
            keywords.add(key);
        }
    }

    /**
     * @return the appId
     */
    public String getAppId() {
        return appId;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public App() {
        title = "";
        description = "";
        shortDescription = "";
        iconPath = "";
        apkPath = "";
        appId = "";
        keywords = new ArrayList<>();
        supportEmail = "";
        author = "";
        phone = "";
        homePage = "";
        snapShots = new ArrayList<>();
        update = "";
    }

    public int getId() {
        return id;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStatus(StatusResult.StatusState status) {
        this.status = status;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setHomePage(String homePage) {
        this.homePage = homePage;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    public int getVersionCode() {
        return versionCode;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @param appId the appId to set
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }
}
