package com.obveto.submit.core.model;

import com.alibaba.fastjson.JSONObject;
import com.obveto.client.ConfigException;
import com.obveto.client.TimedText;

public class Category
{
    private int id;
    private String name;
    private String mainTypeId;
    private String usedId;
    private String categoryType;
    private String categoryCoolId;
    
    public void setMainTypeId(final String mainTypeId) {
        this.mainTypeId = mainTypeId;
    }
    
    public String getName() {
        return this.name;
    }
    
    public void setName(final String name) {
        this.name = name;
    }
    
    public void setUsedId(final String usedId) {
        this.usedId = usedId;
    }
    
    public String getMainTypeId() {
        return this.mainTypeId;
    }
    
    public void setCategoryType(final String categoryType) {
        this.categoryType = categoryType;
    }
    
    @Override
    public String toString() {
        return new StringBuilder(ConfigException.xorDecrypt("")).append(this.id).append(TimedText.unscramble(""))
        .append(this.name).append(ConfigException.xorDecrypt("")).append(this.usedId).append(TimedText.unscramble(""))
        .append(this.categoryType).append(ConfigException.xorDecrypt("")).append(this.mainTypeId)
        .append(TimedText.unscramble("")).append(this.categoryCoolId).append(ConfigException.xorDecrypt("")).toString();
    }
    
    public void setCategoryCoolId(final String categoryCoolId) {
        this.categoryCoolId = categoryCoolId;
    }
    
    // Decodes from the last character backwards, alternating between two XOR keys.
    public static String xorDecrypt(final String encoded) {
        int key = 5 << 4 ^ 1;
        final int length = encoded.length();
        final char[] value = new char[length];
        int key2 = 4 << 3 ^ 3;
        int i = length - 1;
        int key3 = (2 ^ 5) << 4 ^ (3 << 2 ^ 1);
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
    
    public void setId(final int id) {
        this.id = id;
    }
    
    public String getCategoryCoolId() {
        return this.categoryCoolId;
    }
    
    public String getCategoryType() {
        return this.categoryType;
    }
    
    public int getId() {
        return this.id;
    }
    
    public String getUsedId() {
        return this.usedId;
    }
    
    public void setCategory(final JSONObject json) {
        this.id = json.getIntValue(TimedText.unscramble(""));
        this.name = json.getString(ConfigException.xorDecrypt(""));
        this.usedId = json.getString(TimedText.unscramble(""));
        final int type = json.getIntValue(ConfigException.xorDecrypt(""));
        if (type == 1) {
            this.categoryType = TimedText.unscramble("");
        }
        else if (type == 4) {
            this.categoryType = ConfigException.xorDecrypt("");
        }
        else if (type == 3) {
            this.categoryType = TimedText.unscramble("");
        }
        else {
            this.categoryType = ConfigException.xorDecrypt("");
        }
        this.mainTypeId = "";
        if (json.containsKey(TimedText.unscramble(""))) {
            this.mainTypeId = json.getString(ConfigException.xorDecrypt(""));
            if (this.mainTypeId == null) {
                this.mainTypeId = "";
            }
        }
    }
}
