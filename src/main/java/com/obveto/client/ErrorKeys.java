package com.obveto.client;

import com.obveto.submit.core.model.SubmitElement;

import java.util.EnumSet;
import java.util.Map;

public class ErrorKeys {

	/**
	 * 从末尾开始，两个密钥交替异或还原字符串
	 */
	public static String decodeString(String buf) {
		char[] arr = new char[buf.length()];
		int secondKey = (3 ^ 5) << 4 ^ 1 << 1;
		int firstKey = (3 ^ 5) << 4 ^ (3 << 2 ^ 3);
		int i = buf.length() - 1;
		while (i >= 0) {
			arr[i] = (char) (buf.charAt(i) ^ firstKey);
			i--;
			if (i < 0) {
				break;
			}
			arr[i] = (char) (buf.charAt(i) ^ secondKey);
			i--;
		}
		return new String(arr);
	}

	public static String resolveKey(String key) {
		if (key.equals(SubmitElement.decode(""))) {
			return "";
		} else if (key.equals(AboutInfo.decodeString(""))) {
			return SubmitElement.decode("");
		} else if (key.equals(SubmitElement.decode(""))) {
			return AboutInfo.decodeString("");
		} else if (key.equals(AboutInfo.decodeString(""))) {
			return SubmitElement.decode("");
		} else if (key.equals(SubmitElement.decode(""))) {
			return AboutInfo.decodeString("");
		} else if (key.equals(AboutInfo.decodeString(""))) {
			return SubmitElement.decode("");
		} else if (key.equals(SubmitElement.decode(""))) {
			return AboutInfo.decodeString("");
		} else if (key.equals(AboutInfo.decodeString(""))) {
			return SubmitElement.decode("");
		} else if (key.equals(SubmitElement.decode(""))) {
			return AboutInfo.decodeString("");
		} else if (key.equals(AboutInfo.decodeString(""))) {
			return SubmitElement.decode("");
		} else if (key.equals(SubmitElement.decode(""))) {
			return AboutInfo.decodeString("");
		} else if (key.equals(AboutInfo.decodeString(""))) {
			return SubmitElement.decode("");
		}
		return "";
	}

	public static boolean hasPermission(PropertyKey key) {
		Map<String, String> permissions = ServiceLocator.get(TaskManager.class).getVariables();
		switch (key) {
		case OVERVIEW:
			return permissions.containsKey(AboutInfo.decodeString("")) || permissions.containsKey(SubmitElement.decode(""));
		case GENERAL:
		case HELP:
			return true;
		case MANUAL_DELIVERY:
			return permissions.containsKey(AboutInfo.decodeString(""));
		case WAREHOUSE:
			return permissions.containsKey(SubmitElement.decode(""));
		case CHECK_IN:
			return permissions.containsKey(AboutInfo.decodeString("")) || permissions.containsKey(SubmitElement.decode(""));
		case SETTINGS:
			return permissions.containsKey(AboutInfo.decodeString(""));
		case ORDER:
			return permissions.containsKey(SubmitElement.decode(""));
		case ACCOUNT:
			return permissions.containsKey(AboutInfo.decodeString(""));
		case VOUCHER:
			return StringUtils2.isNotBlank(permissions.get(SubmitElement.decode("")))
					|| StringUtils2.isNotBlank(permissions.get(AboutInfo.decodeString("")))
					|| StringUtils2.isNotBlank(permissions.get(SubmitElement.decode("")));
		case UPGRADE:
			return permissions.containsKey(AboutInfo.decodeString("")) || permissions.containsKey(SubmitElement.decode(""));
		default:
			return false;
		}
	}

    /** The fields that count in AppMode.g: those PropertyUtil then reads from the MarketSubmission (y, D, g, C, z, b). */
    private static final EnumSet<Keys> MODE_G_KEYS = EnumSet.of(Keys.y, Keys.D, Keys.g, Keys.C, Keys.z, Keys.b);

    public static boolean contains(Keys key) {
        return MODE_G_KEYS.contains(key);
    }

    public static String decode(String text) { return text; }

    public static String lookup(String text) { return text; }
}
