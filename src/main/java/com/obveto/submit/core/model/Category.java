/*
 * Holds one app category, filled either by setters or by setCategory. setCategory copies id, name
 * and usedId from a fastjson object, maps a numeric type code to one of four categoryType strings
 * and reads an optional mainTypeId. toString joins every field between separator strings from the
 * decode helpers. The static helpers rebuild a string by XORing its characters against two
 * alternating keys, working from the last character backwards, and decode returns its input as is.
 */
package com.obveto.submit.core.model;

import com.alibaba.fastjson.JSONObject;
import com.obveto.client.CategoryKeyStrings;
import com.obveto.client.CategoryValueStrings;

public class Category {
	/**
	 * 应用分类原始id
	 */
	private int id;
	/**
	 * 应用分类接入市场使用的id
	 */
	private String usedId;
	/**
	 * 应用分类名称
	 */
	private String name;
	/**
	 * 应用分类类型
	 */
	private String categoryType;
	
	/**
	 * After setCategory this is never null: it starts empty and stays empty when the key is absent
	 * or its value is null.
	 */
	private String mainTypeId;

	private String categoryCoolId;
	
	public Category(){}

	public void setMainTypeId(String mainTypeId) {
		this.mainTypeId = mainTypeId;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setUsedId(String usedId) {
		this.usedId = usedId;
	}

	public void setCategory(JSONObject jsonObject){
		// getIntValue yields 0 when the key is missing, so id becomes 0 rather than failing. Only
		// categoryCoolId keeps its earlier value; every other field is overwritten here.
		id = jsonObject.getIntValue(CategoryKeyStrings.decode(""));
		name = jsonObject.getString(CategoryValueStrings.decode(""));
		usedId = jsonObject.getString(CategoryKeyStrings.decode(""));
        int mainType = jsonObject.getIntValue(CategoryValueStrings.decode(""));
		// Codes 1, 4 and 3 each choose their own string; any other code, including 0 from a
		// missing key, falls to the last branch.
		if (mainType == 1) {
            categoryType = CategoryKeyStrings.decode("");
        } else if (mainType == 4) {
            categoryType = CategoryValueStrings.decode("");
        } else if (mainType == 3) {
            categoryType = CategoryKeyStrings.decode("");
        } else {
            categoryType = CategoryValueStrings.decode("");
        }
        // Reset first so that a value from an earlier call cannot survive when this JSON object
        // lacks the key.
        mainTypeId="";
		if(jsonObject.containsKey(CategoryKeyStrings.decode(""))){
			mainTypeId = jsonObject.getString(CategoryValueStrings.decode(""));
			if(mainTypeId==null){
				mainTypeId="";
			}

		}
	}
	public String getName() {
		return name;
	}

	public void setCategoryType(String categoryType) {
		this.categoryType = categoryType;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMainTypeId() {
		return mainTypeId;
	}

	public void setCategoryCoolId(String categoryCoolId) {
		this.categoryCoolId = categoryCoolId;
	}

	public String getUsedId() {
		return usedId;
	}

	/**
	 * 从末尾开始，交替用两个键对字符做异或解码
	 */
	public static String decodeCategoryText(String category){
		int key = 0x1D;
		int cLength = category.length();
		char[] buffer = new char[cLength];
		int key1 = 0x78;
		int j = cLength - 1;
		int key2 = 0x1B;
		// Walking down from the end, the last character is XORed with key2 and the one before it
		// with key1, and the pair repeats; for a length of 3, indexes 2, 1, 0 get key2, key1,
		// key2. An empty input skips the loop and gives an empty string, while null throws on
		// length().
		while(j>=0){
			char onechar = category.charAt(j);
			buffer[j--] = (char) (onechar ^ key2);
			if(j<0){
				break;
			}
			char nextChar = category.charAt(j);
			buffer[j--] = (char) (nextChar ^ key1);
		}
		return new String(buffer);
	}

	public String getCategoryCoolId() {
		return categoryCoolId;
	}

	public String getCategoryType() {
		return categoryType;
	}

	@Override
	public String toString() {
		return CategoryKeyStrings.decode("") + id +
                CategoryValueStrings.decode("") + name +
                CategoryKeyStrings.decode("") + usedId +
				CategoryValueStrings.decode("") + categoryType +
                CategoryKeyStrings.decode("") + mainTypeId +
				CategoryValueStrings.decode("") + categoryCoolId +
				CategoryKeyStrings.decode("");
	}

    // Decodes from the last character backwards, alternating between two XOR keys.
    public static String xorDecrypt(final String encoded) {
        int key = 5 << 4 ^ 1;
        final int length = encoded.length();
        final char[] value = new char[length];
        int key2 = 4 << 3 ^ 3;
        int i = length - 1;
        int key3 = (2 ^ 5) << 4 ^ (3 << 2 ^ 1);
        // Same backwards walk as decodeCategoryText, with key3 on the last character and key2 on
        // the one before it.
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

    public static String xorReverse(String text) { return text; }
}
