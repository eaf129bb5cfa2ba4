package com.obveto.client;

public interface SyncSource {

	/**
	 * 获取待同步的项
	 */
	SyncResult getPendingItems();

	/**
	 * 获取 同步后 的项
	 */
	SyncResult getCompletedItems();

	/***
	 * 判断是否有待同步项
	 */
	public static boolean hasPendingItems() {
		return !AccountRegistry.getInstance().findExpired().isEmpty()
				|| !RecordStore3.getInstance().findExpired().isEmpty()
				|| !KeyRegistry.getInstance().findExpired().isEmpty();
	}
}
