/*
 * A KeyedSetting holding a list of strings, backed by a CardGrid and stored under the key that
 * getKey returns.
 */
package com.obveto.client;

import java.util.List;

public class HostListSetting extends KeyedSetting<List<String>> {

	public HostListSetting() {
		super(new CardGrid(KeyStrings.decode("")));
	}

	@Override
	public String getKey() {
		return MemoryStats.decodeString("");
	}
}
