package com.obveto.client;

public interface SyncSource extends DualSource {

	/** The server's changes merged into the local store. */
	@Override
	default SyncResult primary() {
		return getPendingItems();
	}

	/** The local records sent to the server. */
	@Override
	default SyncResult secondary() {
		return getCompletedItems();
	}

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
		return !EntryStore.getInstance().findUnsynced().isEmpty()
				|| !UserProfileStore.getInstance().findUnsynced().isEmpty()
				|| !ItemRegistry.getInstance().getUnsynced().isEmpty();
	}
}
