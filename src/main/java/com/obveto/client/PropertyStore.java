package com.obveto.client;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.log4j.Logger;

public class PropertyStore {

	public static final String primarySection = ClientException2.decodeString("");
	public static final String secondarySection = CollectionUtil.decodeValue("");

	private static final Path storeFile;

	private static final IniFactory store;

	private static final Logger LOG = Logger.getLogger(PropertyStore.class);

	static {
		storeFile = FileUtil.buildPath(ClientException2.decodeString(""), CollectionUtil.decodeValue(""));
		store = new IniFactory();
		try {
			if (Files.exists(storeFile)) {
				store.load(storeFile.toFile());
			}
		} catch (IOException e) {
			LOG.error(ClientException2.decodeString(""), e);
		}
	}

	private static DataMap loadSection(String section) {
		DataMap values = new DataMap();
		if (store.hasSection(section)) {
			store.keys(section).stream().forEach(key -> {
				values.put(key, store.get(section, key));
			});
		}
		return values;
	}

	public static synchronized boolean save() {
		boolean success = true;
		try {
			store.save(storeFile.toFile());
		} catch (IOException e) {
			LOG.error(CollectionUtil.decodeValue(""), e);
			success = false;
		}
		return success;
	}

	public static DataMap loadPrimary() {
		return loadSection(ClientException2.decodeString(""));
	}

	public static DataMap loadSecondary() {
		return loadSection(CollectionUtil.decodeValue(""));
	}

	public static synchronized void saveSection(String section, DataMap values) {
		boolean existed = true;
		if (!store.hasSection(section)) {
			store.createSection(section);
			existed = false;
		}
		values.keySet().forEach(key -> {
			String value = values.getString(key);
			store.put(section, key, value);
		});
		if (!existed) {
			store.closeSection(section);
		}
	}

	private PropertyStore() {
	}

}
