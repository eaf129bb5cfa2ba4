/*
 * Static table mapping decoded keys to decoded texts, filled once when the class loads; translate
 * returns the mapped text, or the caller's value when the key is not in the table.
 */
package com.obveto.client;

import java.util.HashMap;
import java.util.Map;

public class Translator {

	public static String translate(String key, String value) {
		// The caller's value doubles as the fallback, so unknown keys pass it through untouched.
		return translations.getOrDefault(key, value);
	}

	/**
	 * Declared after translate, but still assigned before the static block runs, because static
	 * initialisers run in source order and this line comes first.
	 */
	private static Map<String, String> translations = new HashMap<>();
	
	static {
		// Entries are put one after another, so if two keys decode to the same string the later
		// line overwrites the earlier one.
		translations.put(DateWindow.reverseXorChars(""), StringUtils2.xorDecode(""));
		translations.put(DateWindow.reverseXorChars(""), StringUtils2.xorDecode(""));
		translations.put(DateWindow.reverseXorChars(""), StringUtils2.xorDecode(""));
		translations.put(DateWindow.reverseXorChars(""), StringUtils2.xorDecode(""));
		translations.put(DateWindow.reverseXorChars(""), StringUtils2.xorDecode(""));
		translations.put(DateWindow.reverseXorChars(""), StringUtils2.xorDecode(""));
		translations.put(DateWindow.reverseXorChars(""), StringUtils2.xorDecode(""));
		translations.put(DateWindow.reverseXorChars(""), StringUtils2.xorDecode(""));
		translations.put(DateWindow.reverseXorChars(""), StringUtils2.xorDecode(""));
		translations.put(DateWindow.reverseXorChars(""), StringUtils2.xorDecode(""));
		translations.put(DateWindow.reverseXorChars(""), StringUtils2.xorDecode(""));
		translations.put(DateWindow.reverseXorChars(""), StringUtils2.xorDecode(""));
		translations.put(DateWindow.reverseXorChars(""), StringUtils2.xorDecode(""));
		translations.put(DateWindow.reverseXorChars(""), StringUtils2.xorDecode(""));
	     translations.put(DateWindow.reverseXorChars(""),StringUtils2.xorDecode(""));
	     translations.put(DateWindow.reverseXorChars(""),StringUtils2.xorDecode(""));
	     translations.put(DateWindow.reverseXorChars(""),StringUtils2.xorDecode(""));
	     translations.put(DateWindow.reverseXorChars(""),StringUtils2.xorDecode(""));
	     translations.put(DateWindow.reverseXorChars(""),StringUtils2.xorDecode(""));
	     translations.put(DateWindow.reverseXorChars(""),StringUtils2.xorDecode(""));
	     translations.put(DateWindow.reverseXorChars(""),StringUtils2.xorDecode(""));
	     translations.put(DateWindow.reverseXorChars(""),StringUtils2.xorDecode(""));
	}
	
}
