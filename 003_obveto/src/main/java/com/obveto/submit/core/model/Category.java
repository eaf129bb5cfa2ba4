package com.obveto.submit.core.model;

import com.alibaba.fastjson.JSONObject;
import com.obveto.client.StringUtils2;
import com.obveto.client.Triple;

/**
 * 对应上架平台的分类
 *
 */
public class Category {

    private int id;
    // 显示用名称
    private String name;
    // 真正使用的分类 Id
    private String usedId;
    // 分类级别
    private String categoryType;
    // 主分类 Id
    private String mainTypeId;

    private String categoryCoolId;

    /**
     * @param categoryCoolId
     *            the categoryCoolId to set
     */
    public void setCategoryCoolId(String categoryCoolId) {
        this.categoryCoolId = categoryCoolId;
    }

    /**
     * @return the categoryCoolId
     */
    public String getCategoryCoolId() {
        return categoryCoolId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return new StringBuilder(StringUtils2.xorDecode("")).append(id).append(Triple.decodeString("")).append(name).append(StringUtils2.xorDecode("")).append(usedId).append(Triple.decodeString("")).append(categoryType).append(StringUtils2.xorDecode("")).append(mainTypeId).append(Triple.decodeString("")).append(categoryCoolId).append(StringUtils2.xorDecode("")).toString();
    }

    public String getUsedId() {
        return usedId;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public String getName() {
        return name;
    }

    public void setMainTypeId(String mainTypeId) {
        this.mainTypeId = mainTypeId;
    }

    public int getId() {
        return id;
    }

    /**
     * @return the mainTypeId
     */
    public String getMainTypeId() {
        return mainTypeId;
    }

    public void setCategory(JSONObject type) {
        this.id = type.getIntValue(Triple.decodeString(""));
        this.name = type.getString(StringUtils2.xorDecode(""));

        this.usedId = type.getString(Triple.decodeString(""));
        int categoryType = type.getIntValue(StringUtils2.xorDecode(""));
        if (categoryType == 1) {
            this.categoryType = Triple.decodeString("");
        }else if (categoryType == 4) {
            this.categoryType = StringUtils2.xorDecode("");
        } else if (categoryType == 3) {
            this.categoryType = Triple.decodeString("");
        } else {
            this.categoryType = StringUtils2.xorDecode("");
        }

        this.mainTypeId = "";
        if (type.containsKey(Triple.decodeString(""))) {
            this.mainTypeId = type.getString(StringUtils2.xorDecode(""));
            if (this.mainTypeId == null) {
                this.mainTypeId = "";
            }
        }
    }

    // XOR-decodes the text, alternating two keys from the last character backwards
    public static String decodeCategoryText(String str) { int keyInnerTemp1 = 4; int keyOuterTemp0 = 4 << 3; char[] tempCharArr = new char[str.length()]; for (int i = tempCharArr.length - 1; i >= 0; ) { { int j = i; char ce = str.charAt(j); i--; char ct = (char) (ce ^ keyOuterTemp0); tempCharArr[j] = ct; } if (i < 0) break; { int j = i; char ce = str.charAt(j); i--; char ct = (char) (ce ^ keyInnerTemp1); tempCharArr[j] = ct; } } return new String(tempCharArr); }

    public String getCategoryType() {
        return categoryType;
    }

    public void setUsedId(String usedId) {
        this.usedId = usedId;
    }
}
