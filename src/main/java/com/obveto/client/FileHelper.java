package com.obveto.client;

import java.io.File;

/**
 * Reads an app package (with ApkFiles.readInfo) into a result map (ok, message, profile), the profile being the
 * UserProfile of the TaskRecord read (linked by UserProfile.getRecord).
 */
public class FileHelper {

	public static String decode(String text) { return text; }

	public static DataMap readInfo(File file) {
		TaskRecord book = ApkFiles.readInfo(file);
		if (book == null) {
			return new DataMap(decode(""), false).put(decode(""), decode(""));
		}
		return new DataMap(decode(""), true).put(decode(""), toProfile(book));
	}

	/** As readInfo; with checkMarkets, a package naming none of the known markets is refused (as UploadPane does). */
	public static DataMap readProjectInfo(File file, boolean checkMarkets) {
		if (checkMarkets && !MarketHelper.anyMarketMatches(MarketHelper.readMarketMap(file))) {
			return new DataMap(decode(""), false).put(decode(""), decode(""));
		}
		return readInfo(file);
	}

	/** The profile of a package read: user id = the package name (TaskRecord's accountId), title and description. */
	public static UserProfile toProfile(TaskRecord book) {
		UserProfile profile = new UserProfile();
		profile.setUserId(book.getNickname());
		profile.setTitle(book.getTitle());
		profile.setDescription(book.getDescription());
		profile.setRecord(book);
		return profile;
	}

	/** The TaskRecord a profile was read as, or one built from its user id, title and description. */
	public static TaskRecord toBook(UserProfile profile) {
		if (profile == null || profile.getRecord() != null) {
			return profile == null ? null : profile.getRecord();
		}
		TaskRecord book = new TaskRecord();
		book.setAccountId(profile.getUserId());
		book.setTitle(profile.getTitle());
		book.setDescription(profile.getDescription());
		return book;
	}
}
