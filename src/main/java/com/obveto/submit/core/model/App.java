/*
 * App is a mutable record describing one app: package, version, text, contact details, file paths,
 * keywords, screenshot paths and a status. It is filled either through setters or in bulk from a
 * fastjson JSONObject by setApp or setAppSubtle. Those two methods read largely the same keys but
 * differ in a few fields and in how screenshot keys are built. While loading screenshots they
 * probe the local file system with File.exists to choose a stored path. Keys, path prefixes and
 * separators come from ObvetoRuntimeException.decryptString and ConnectionSettings.decodeString.
 * toString dumps every field.
 */
package com.obveto.submit.core.model;

import com.alibaba.fastjson.JSONObject;
import com.obveto.client.ConnectionSettings;
import com.obveto.submit.core.exception.ObvetoRuntimeException;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class App {
    /**
     * id and versionCode stay 0 until set, and getIntValue also yields 0 when the key is missing.
     */
    private int id;
    /**
     * These string fields start as "" so that getters give non-null values on a fresh instance. A
     * JSON load can still set them to null when a key is missing, because getString returns null
     * then.
     */
    private String packageName = "";
    private int versionCode;
    private String versionName = "";
    private String title = "";
    private String apkTitle = "";
    private String description = "";
    private String shortDescription = "";
    private String iconPath = "";
    private String apkPath = "";
    private String appId = "";
    /**
     * Both lists start empty and mutable. The loaders later replace them with new lists rather
     * than clearing them.
     */
    private List<String> keywords = new ArrayList<>();
    private String supportEmail = "";
    private String author = "";
    private String phone = "";
    private String homePage = "";
    private List<String> snapShots = new ArrayList<>();
    private String update = "";
    private String fileSize = "";
    /**
     * Unlike the fields above, subtitle and the contact fields start as null. Only setApp and
     * their own setters give them values.
     */
    private String subtitle;
    private String contactPerson;
    private String contactJob;
    private String contactPhone;
    private String contactEmail;
    private int user_id;

    public String getVersionName() {
        return this.versionName;
    }

    public String getContactJob() {
        return this.contactJob;
    }

    public String getApkTitle() {
        return this.apkTitle;
    }

    public String getSupportEmail() {
        return this.supportEmail;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String toString() {
        // Every field is concatenated, including appUrl, status and statusDesc, which are declared
        // further down. String fields get a trailing quote character, and the lists are rendered
        // through List.toString. The closing '}' is appended last.
        return ObvetoRuntimeException.decryptString("") + this.id + ConnectionSettings.decodeString("") + this.packageName + '\'' + ObvetoRuntimeException.decryptString("") + this.versionCode + ConnectionSettings.decodeString("") + this.versionName + '\'' + ObvetoRuntimeException.decryptString("") + this.title + '\'' + ConnectionSettings.decodeString("") + this.apkTitle + '\'' + ObvetoRuntimeException.decryptString("") + this.description + '\'' + ConnectionSettings.decodeString("") + this.shortDescription + '\'' + ObvetoRuntimeException.decryptString("") + this.iconPath + '\'' + ConnectionSettings.decodeString("") + this.apkPath + '\'' + ObvetoRuntimeException.decryptString("") + this.appId + '\'' + ConnectionSettings.decodeString("") + this.keywords + ObvetoRuntimeException.decryptString("") + this.supportEmail + '\'' + ConnectionSettings.decodeString("") + this.author + '\'' + ObvetoRuntimeException.decryptString("") + this.phone + '\'' + ConnectionSettings.decodeString("") + this.homePage + '\'' + ObvetoRuntimeException.decryptString("") + this.snapShots + ConnectionSettings.decodeString("") + this.update + '\'' + ObvetoRuntimeException.decryptString("") + this.appUrl + '\'' + ConnectionSettings.decodeString("") + this.user_id + ObvetoRuntimeException.decryptString("") + this.fileSize + '\'' + ConnectionSettings.decodeString("") + this.subtitle + '\'' + ObvetoRuntimeException.decryptString("") + this.contactPerson + '\'' + ConnectionSettings.decodeString("") + this.contactJob + '\'' + ObvetoRuntimeException.decryptString("") + this.contactPhone + '\'' + ConnectionSettings.decodeString("") + this.contactEmail + '\'' + ObvetoRuntimeException.decryptString("") + this.status + ConnectionSettings.decodeString("") + this.statusDesc + '\'' + '}';
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * This returns the stored enum reference, or null if setStatus was never called.
     */
    public StatusResult.StatusState getStatus() {
        return this.status;
    }

    public String getAppId() {
        return this.appId;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getIconPath() {
        return this.iconPath;
    }

    public void setSupportEmail(String supportEmail) {
        this.supportEmail = supportEmail;
    }

    public String getAuthor() {
        return this.author;
    }

    /**
     * This returns the live list, so changes made by a caller change this App directly.
     */
    public List<String> getKeywords() {
        return this.keywords;
    }

    public String getHomePage() {
        return this.homePage;
    }

    /**
     * Fields are overwritten from the JSON object in declaration order, and a missing key sets a
     * string field to null. setApp never touches appId, apkTitle, appUrl, user_id, update,
     * fileSize, status or statusDesc, so those keep their earlier values. Calling setApp twice
     * replaces the lists rather than appending to them.
     */
    public void setApp(JSONObject object) {
        this.id = object.getIntValue(ObvetoRuntimeException.decryptString(""));
        this.packageName = object.getString(ConnectionSettings.decodeString(""));
        this.versionCode = object.getIntValue(ObvetoRuntimeException.decryptString(""));
        this.versionName = object.getString(ConnectionSettings.decodeString(""));
        this.title = object.getString(ObvetoRuntimeException.decryptString(""));
        this.description = object.getString(ConnectionSettings.decodeString(""));
        this.shortDescription = object.getString(ObvetoRuntimeException.decryptString(""));
        this.subtitle = object.getString(ConnectionSettings.decodeString(""));
        this.contactPerson = object.getString(ObvetoRuntimeException.decryptString(""));
        this.contactJob = object.getString(ConnectionSettings.decodeString(""));
        this.contactPhone = object.getString(ObvetoRuntimeException.decryptString(""));
        this.contactEmail = object.getString(ConnectionSettings.decodeString(""));
        // iconPath and apkPath get a fixed prefix in front of the JSON value. If the key is
        // missing, the string concatenation adds the text "null" after the prefix instead of
        // leaving the field null.
        this.iconPath = ObvetoRuntimeException.decryptString("") + object.getString(ConnectionSettings.decodeString(""));
        this.apkPath = ObvetoRuntimeException.decryptString("") + object.getString(ConnectionSettings.decodeString(""));
        this.supportEmail = object.getString(ObvetoRuntimeException.decryptString(""));
        this.author = object.getString(ConnectionSettings.decodeString(""));
        this.phone = object.getString(ObvetoRuntimeException.decryptString(""));
        this.homePage = object.getString(ConnectionSettings.decodeString(""));
        // A new list is created on each call, so screenshots from an earlier load do not pile up.
        this.snapShots = new ArrayList<>();
        // Up to five screenshot entries are read, with keys built by appending the index 1 to 5 to
        // a fixed prefix.
        int i = 1;
        while (i <= 5) {
            String shot = object.getString(ObvetoRuntimeException.decryptString("") + i);
            // A value that is null or shorter than 30 characters is skipped, so it adds nothing to
            // the list. Five missing keys leave snapShots empty.
            if (shot != null && shot.length() >= 30) {
                // String.split takes a regular expression. Element [0] is the text before the
                // first match, or the whole value when there is no match. This default path is
                // both the first candidate and the fallback.
                String path = ConnectionSettings.decodeString("") + shot.split(ObvetoRuntimeException.decryptString(""))[0] + ConnectionSettings.decodeString("");
                if (new File(path).exists()) {
                    this.snapShots.add(path);
                } else if (new File(ObvetoRuntimeException.decryptString("") + shot).exists()) {
                    this.snapShots.add(ConnectionSettings.decodeString("") + shot);
                } else if (new File(ObvetoRuntimeException.decryptString("") + shot.split(ConnectionSettings.decodeString(""))[0] + ObvetoRuntimeException.decryptString("")).exists()) {
                    this.snapShots.add(ConnectionSettings.decodeString("") + shot.split(ObvetoRuntimeException.decryptString(""))[0] + ConnectionSettings.decodeString(""));
                } else if (new File(ObvetoRuntimeException.decryptString("") + shot.split(ConnectionSettings.decodeString(""))[0] + ObvetoRuntimeException.decryptString("")).exists()) {
                    this.snapShots.add(ConnectionSettings.decodeString("") + shot.split(ObvetoRuntimeException.decryptString(""))[0] + ConnectionSettings.decodeString(""));
                } else if (new File(ObvetoRuntimeException.decryptString("") + shot.split(ConnectionSettings.decodeString(""))[0] + ObvetoRuntimeException.decryptString("")).exists()) {
                    this.snapShots.add(ConnectionSettings.decodeString("") + shot.split(ObvetoRuntimeException.decryptString(""))[0] + ConnectionSettings.decodeString(""));
                } else if (new File(ObvetoRuntimeException.decryptString("") + shot.split(ConnectionSettings.decodeString(""))[0] + ObvetoRuntimeException.decryptString("")).exists()) {
                    this.snapShots.add(ConnectionSettings.decodeString("") + shot.split(ObvetoRuntimeException.decryptString(""))[0] + ConnectionSettings.decodeString(""));
                } else {
                    this.snapShots.add(path);
                }
            }
            i++;
        }
        // A missing keyword key gives an empty array instead of a NullPointerException, so
        // keywords ends up as an empty list.
        String keywordText = object.getString(ObvetoRuntimeException.decryptString(""));
        String[] keywordParts = keywordText == null ? new String[0] : keywordText.split(ConnectionSettings.decodeString(""));
        // A LinkedList replaces the initial ArrayList. Each split piece is added in order,
        // including any empty pieces the split produces in the middle.
        this.keywords = new LinkedList<>();
        for (String str : keywordParts) {
            this.keywords.add(str);
        }
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getContactPerson() {
        return this.contactPerson;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    /**
     * The caller's list is stored as given, and the loaders later replace it rather than adding to
     * it.
     */
    public void setSnapShots(List<String> snapShots) {
        this.snapShots = snapShots;
    }

    public String getStatusDesc() {
        return this.statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDescription() {
        return this.description;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    public String getAppUrl() {
        return this.appUrl;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public void setHomePage(String homePage) {
        this.homePage = homePage;
    }

    public String getUpdate() {
        return this.update;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public String getFileSize() {
        return this.fileSize;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setApkTitle(String apkTitle) {
        this.apkTitle = apkTitle;
    }

    public void setContactJob(String contactJob) {
        this.contactJob = contactJob;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setStatus(StatusResult.StatusState status) {
        this.status = status;
    }

    public String getApkPath() {
        return this.apkPath;
    }

    public List<String> getSnapShots() {
        return this.snapShots;
    }

    /**
     * The reference is stored directly, and a later setApp or setAppSubtle call throws it away.
     */
    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    public int getUser_id() {
        return this.user_id;
    }

    public String getTitle() {
        return this.title;
    }

    public String getContactPhone() {
        return this.contactPhone;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContactEmail() {
        return this.contactEmail;
    }

    public int getId() {
        return this.id;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getPackageName() {
        return this.packageName;
    }

    /**
     * This works like setApp, with three differences. It also reads update and fileSize. It leaves
     * subtitle and the four contact fields untouched. It builds each screenshot key with a suffix
     * after the index. appId, apkTitle, appUrl, user_id, status and statusDesc are kept here as
     * well.
     */
    public void setAppSubtle(JSONObject object) {
        this.id = object.getIntValue(ObvetoRuntimeException.decryptString(""));
        this.packageName = object.getString(ConnectionSettings.decodeString(""));
        this.versionCode = object.getIntValue(ObvetoRuntimeException.decryptString(""));
        this.versionName = object.getString(ConnectionSettings.decodeString(""));
        this.title = object.getString(ObvetoRuntimeException.decryptString(""));
        this.description = object.getString(ConnectionSettings.decodeString(""));
        this.shortDescription = object.getString(ObvetoRuntimeException.decryptString(""));
        // Here the prefix comes from ConnectionSettings.decodeString and the key from
        // decryptString, the reverse of setApp. A missing value still adds the text "null" after
        // the prefix.
        this.iconPath = ConnectionSettings.decodeString("") + object.getString(ObvetoRuntimeException.decryptString(""));
        this.apkPath = ConnectionSettings.decodeString("") + object.getString(ObvetoRuntimeException.decryptString(""));
        this.supportEmail = object.getString(ConnectionSettings.decodeString(""));
        this.author = object.getString(ObvetoRuntimeException.decryptString(""));
        this.phone = object.getString(ConnectionSettings.decodeString(""));
        this.homePage = object.getString(ObvetoRuntimeException.decryptString(""));
        this.update = object.getString(ConnectionSettings.decodeString(""));
        this.fileSize = object.getString(ObvetoRuntimeException.decryptString(""));
        // The screenshot list is rebuilt from scratch, as in setApp.
        this.snapShots = new ArrayList<>();
        int i = 1;
        while (i <= 5) {
            // The key is built as prefix + index + suffix, where setApp uses only prefix + index,
            // so the two loaders read screenshot entries under different keys.
            String shot = object.getString(ConnectionSettings.decodeString("") + i + ObvetoRuntimeException.decryptString(""));
            // Values that are null or under 30 characters are skipped. The candidates below are
            // then probed in the same order as in setApp, and the first existing file is used.
            if (shot != null && shot.length() >= 30) {
                String path = ConnectionSettings.decodeString("") + shot.split(ObvetoRuntimeException.decryptString(""))[0] + ConnectionSettings.decodeString("");
                if (new File(path).exists()) {
                    this.snapShots.add(path);
                } else if (new File(ObvetoRuntimeException.decryptString("") + shot).exists()) {
                    this.snapShots.add(ConnectionSettings.decodeString("") + shot);
                } else if (new File(ObvetoRuntimeException.decryptString("") + shot.split(ConnectionSettings.decodeString(""))[0] + ObvetoRuntimeException.decryptString("")).exists()) {
                    this.snapShots.add(ConnectionSettings.decodeString("") + shot.split(ObvetoRuntimeException.decryptString(""))[0] + ConnectionSettings.decodeString(""));
                } else if (new File(ObvetoRuntimeException.decryptString("") + shot.split(ConnectionSettings.decodeString(""))[0] + ObvetoRuntimeException.decryptString("")).exists()) {
                    this.snapShots.add(ConnectionSettings.decodeString("") + shot.split(ObvetoRuntimeException.decryptString(""))[0] + ConnectionSettings.decodeString(""));
                } else if (new File(ObvetoRuntimeException.decryptString("") + shot.split(ConnectionSettings.decodeString(""))[0] + ObvetoRuntimeException.decryptString("")).exists()) {
                    this.snapShots.add(ConnectionSettings.decodeString("") + shot.split(ObvetoRuntimeException.decryptString(""))[0] + ConnectionSettings.decodeString(""));
                } else if (new File(ObvetoRuntimeException.decryptString("") + shot.split(ConnectionSettings.decodeString(""))[0] + ObvetoRuntimeException.decryptString("")).exists()) {
                    this.snapShots.add(ConnectionSettings.decodeString("") + shot.split(ObvetoRuntimeException.decryptString(""))[0] + ConnectionSettings.decodeString(""));
                } else {
                    this.snapShots.add(path);
                }
            }
            i++;
        }
        // As in setApp, missing keywords produce an empty LinkedList, and a present value is split
        // using a regular expression.
        String keywordText = object.getString(ObvetoRuntimeException.decryptString(""));
        String[] keywordParts = keywordText == null ? new String[0] : keywordText.split(ConnectionSettings.decodeString(""));
        this.keywords = new LinkedList<>();
        for (String str : keywordParts) {
            this.keywords.add(str);
        }
    }

    public String getShortDescription() {
        return this.shortDescription;
    }

    // XOR-decodes a string, walking from the end and alternating two keys
    public static String decodeText(String encodedStr) {
        int spareKey = (3 ^ 5) << 3;
        int varLen = encodedStr.length();
        char[] data = new char[varLen];
        int key1 = 4 << 4 ^ 3;
        int key2 = (2 ^ 5) << 4;
        // Index length-1 takes key2 and the keys then alternate downwards. A 2-character input
        // uses key2 at index 1 and key1 at index 0. An empty input returns "".
        int idx1 = varLen - 1;
        while (idx1 >= 0) {
            data[idx1] = (char) (encodedStr.charAt(idx1) ^ key2);
            idx1--;
            if (idx1 < 0) {
                break;
            }
            data[idx1] = (char) (encodedStr.charAt(idx1) ^ key1);
            idx1--;
        }
        String decodedStr = new String(data);
        return decodedStr;
    }

    /**
     * A new instance keeps every default: "" strings, empty lists, 0 numbers, and null for
     * subtitle, the contact fields, appUrl, status and statusDesc.
     */
    public App() {
    }

    /**
     * appUrl, status and statusDesc are never filled by either JSON loader. Only their setters
     * change them.
     */
    private String appUrl;
    private StatusResult.StatusState status;
    private String statusDesc;

    /**
     * decode returns its argument unchanged.
     */
    public static String decode(String text) { return text; }
}
