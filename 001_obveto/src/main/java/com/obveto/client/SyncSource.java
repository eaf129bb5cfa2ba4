package com.obveto.client;

public interface SyncSource extends DualSource {

	/** 003's name: the server's changes merged into the local store. */
	@Override
	default SyncResult primary() {
		return getPendingItems();
	}

	/** 003's name: the local records sent to the server. */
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
				|| !RecordStore3.getInstance().findUnsynced().isEmpty()
				|| !ItemRegistry.getInstance().getUnsynced().isEmpty();
	}
}
