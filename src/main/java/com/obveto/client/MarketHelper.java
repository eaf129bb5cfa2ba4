/*
 * Holds a fixed map from market keys to market names, filled once in the static block. It offers
 * lookups on that map, tests on keys, and reading of a key-value file. lookupOrDefault reads the
 * map directly by key, while resolveMarket goes through CollectionUtils2.findValue. readMarketName
 * reads a file through readMarketMap and returns one entry from it.
 */
package com.obveto.client;

import com.obveto.submit.core.model.Market;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 根据key定位渠道信息或名称
 */
public class MarketHelper {
	/**
	 * Written only in the static initializer; no method here changes it afterwards.
	 */
	private static final Map<String,String> marketNames = new HashMap<>();
	static {
		marketNames.put(Market.decodeMarketText(""), StatusMessages.decodeText(""));
		marketNames.put(Market.decodeMarketText(""), StatusMessages.decodeText(""));
		marketNames.put(Market.decodeMarketText(""), StatusMessages.decodeText(""));
		marketNames.put(Market.decodeMarketText(""), StatusMessages.decodeText(""));
		marketNames.put(Market.decodeMarketText(""), StatusMessages.decodeText(""));
		marketNames.put(Market.decodeMarketText(""), StatusMessages.decodeText(""));
		marketNames.put(Market.decodeMarketText(""), StatusMessages.decodeText(""));
		marketNames.put(Market.decodeMarketText(""), StatusMessages.decodeText(""));
		marketNames.put(Market.decodeMarketText(""), StatusMessages.decodeText(""));
		marketNames.put(Market.decodeMarketText(""), StatusMessages.decodeText(""));
		marketNames.put(Market.decodeMarketText(""), StatusMessages.decodeText(""));
		marketNames.put(Market.decodeMarketText(""), StatusMessages.decodeText(""));
	}
	
	/**
	 * 返回key对应的市场名称，没有则返回默认值
	 */
	public static String lookupOrDefault(final String key,final String defaultValue) {
		return marketNames.getOrDefault(key, defaultValue);
	}
	
	public static boolean containsKeyword(String input) {
		// The input is lowercased before the substring test, so upper or lower case in the input
		// doesn't matter; a null input throws NullPointerException.
		final String lowerCase = input.toLowerCase();
		return lowerCase.contains(StatusMessages.decodeText(""));
	}

	/**
	 * 查找key对应的市场名称，找不到时返回默认值
	 */
	public static String resolveMarket(final String market,final String defaultValue) {
		final String result = CollectionUtils2.findValue(marketNames, market);
		return result == null ? defaultValue : result;
	}
	
	/**
	 * True when any key in content passes isKnownMarket; an empty map gives false.
	 */
	public static boolean anyMarketMatches(Map<String,String> content) {
		return content.keySet()
				.stream()
				.anyMatch(key -> isKnownMarket(key));
	}

	/**
	 * Works as a blocklist: the lowercased value is rejected if it equals either of two names,
	 * starts with one prefix, or contains any of four substrings, and every other value returns
	 * true.
	 */
	public static boolean isKnownMarket(String value) {
		  value = value.toLowerCase();
		  if (Arrays
		      .asList(new String[] {Market.decodeMarketText(""), StatusMessages.decodeText("")}).contains(value) || value.startsWith(Market.decodeMarketText(""))
		      || value.contains(StatusMessages.decodeText("")) || value.contains(Market.decodeMarketText("")) || value.contains(StatusMessages.decodeText(""))
		      || value.contains(Market.decodeMarketText(""))) {
		    return false;
		  }
		  return true;
		}

	public static Map<String,String> readMarketMap(final File file) {
		// Starts as an empty map, so a file that fails to parse gives an empty result rather than
		// null, and the failure is logged with the file.
		Map<String,String> result = Collections.emptyMap();
		try {
			result = ApkToolUtils.parseKeyValueFile(file);
		} catch (Exception e) {
			log.error(new StringBuilder(StatusMessages.decodeText("")).append(file).toString(), e);
		}
		return result;
	}
	
	public static String readMarketName(File file) {
		final Map<String,String> result = readMarketMap(file);
		// Gives null when the file lacks this key or could not be read.
		return result.get(Market.decodeMarketText(""));
	}

	private static final Logger log = Logger.getLogger(MarketHelper.class);
}
