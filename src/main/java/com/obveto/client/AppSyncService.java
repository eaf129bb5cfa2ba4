/*
 * Pushes local submission records to a remote service and pulls remote updates back into them.
 * pushLocalChanges reads every record from SubmissionStore, pairs each with its TaskRecord from
 * ItemRepository, sends the list as JSON, and writes the remote time onto each local record that a
 * matching response entry names. pullRemoteChanges requests remote entries newer than the stored
 * update date and overwrites a local record only when the remote time is later. After changes,
 * both methods save SubmissionStore and replace only the update date of the DateWindow in
 * TimestampStore, and both turn exceptions into SyncResult.ERROR instead of throwing.
 */
package com.obveto.client;

import com.alibaba.fastjson.JSON;
import com.obveto.submit.core.model.MarketApp;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.apache.log4j.Logger;

/**
 * 本地上传记录与远程服务之间的同步
 */
@Deprecated
public class AppSyncService {
	
	/**
	 * Returns EMPTY when there are no local records, UPDATED when at least one response entry
	 * matched a local record, OK when none did, and ERROR on any exception.
	 */
	public static SyncResult pushLocalChanges() {
		List<SubmitRecord> recs = SubmissionStore.getInstance().findAll();
		if(CollectionUtils2.isEmpty(recs)) {
			log.debug(MarketApp.decodeString(""));
			return SyncResult.EMPTY;
		}
		Date timestamp = null;
		SyncResult result = SyncResult.OK;
		List<DataMap> uploads = new ArrayList<>(recs.size());
		for(SubmitRecord rec: recs) {
			// The record's name is the key for its TaskRecord, which supplies the level and
			// nickname put into the upload map.
			TaskRecord info = ItemRepository.getInstance().findByKey(rec.getName()).get();
			DataMap map = new DataMap(NodeBounds.decodeString(""), rec.fullName());
			map.put(MarketApp.decodeString(""), rec.getTitle());
			map.put(NodeBounds.decodeString(""), info.getLevel());
			map.put(MarketApp.decodeString(""), info.getNickname());
			map.put(NodeBounds.decodeString(""), rec.getSize());
			map.put(MarketApp.decodeString(""),rec.getStartTime().getTime());
			map.put(NodeBounds.decodeString(""),rec.getStatusValue());
			uploads.add(map);
		}
		try {
			final String content = JSON.toJSONString(uploads);
			log.debug(new StringBuilder(MarketApp.decodeString("")).append(content).toString());
			final String payload = RemoteApi.pushRecords(content, 
					new StringBuilder(NodeBounds.decodeString("")).append(RemoteSession.getAccount().getAccountKey()).toString(),9000);
			List<DataMap> resultList = DataMap.convert(JSON.parse(payload),true);
			// Only response entries whose status field equals the expected marker are applied, and
			// only if a local record has that title; the other entries are ignored.
			for(DataMap resultItem: resultList) {
				if(MarketApp.decodeString("").equals(resultItem.getString(NodeBounds.decodeString("")))) {
					final String remoteFullName = resultItem.getString(MarketApp.decodeString(""));
					Optional<SubmitRecord> record = SubmissionStore.getInstance().findByTitle(remoteFullName);
					if(record.isPresent()) {
						Date itemTime = new Date(resultItem.getLong(NodeBounds.decodeString("")));
						record.get().setSubmittedDate(itemTime);
						// Keeps the latest remote time seen: of two matched entries at 1000 ms and
						// 2000 ms, 2000 ms becomes the new update date.
						if(timestamp == null || timestamp.before(itemTime)) {
							timestamp = itemTime;
						}
					}
				}
			}
			// The store and window are written only when something matched, so a response with no
			// accepted entries leaves the saved state unchanged.
			if(timestamp != null) {
				result = SyncResult.UPDATED;
				SubmissionStore.getInstance().save();
				//更新远程同步记录时间窗口
				DateWindow window = TimestampStore.load();
				// The window keeps its start and end dates; only the update date moves forward.
				DateWindow renewed = new DateWindow(window.getStartDate(), window.getEndDate(), timestamp);
				TimestampStore.save(renewed);
			}
		}catch (SyncException se) {
			log.error(MarketApp.decodeString(""),se);
			result = SyncResult.ERROR;
		}catch (Exception e) {
			log.error(NodeBounds.decodeString(""), e);
			result = SyncResult.ERROR;
		}
		return result;
	}
	/**
	 * 从远程服务上获取应用更新
	 */
	public static SyncResult pullRemoteChanges() {
		// An empty response returns EMPTY before anything is saved, so the update date stays put
		// and the same range is requested next time.
		SyncResult result = SyncResult.OK;
		Date after = TimestampStore.load().getUpdateDate();
		log.info(new StringBuilder(MarketApp.decodeString("")).append(DateUtil.formatWithDefault(after)).toString());
		try {
			String content = RemoteApi.pullRecords(NodeBounds.decodeString(""),
					after.getTime(),9000);
			List<DataMap> response = DataMap.convert(JSON.parse(content),true);
			if(CollectionUtils2.isEmpty(response)) return SyncResult.EMPTY;
			for(DataMap item: response) {
				TaskRecord info = new TaskRecord();
				info.setAccountId(item.getString(MarketApp.decodeString("")));
				info.setLevel(item.getInt(NodeBounds.decodeString("")));
				RecordItem market = new RecordItem();
				market.setLabel(item.getString(MarketApp.decodeString("")));
				final Optional<SubmitRecord> local = SubmissionStore.getInstance().findMatch(
						info,
						market);
				final Date remoteUpdateTime = new Date(item.getLong(NodeBounds.decodeString("")));
				//远程更新记录才更新本地
				if(local.isPresent() && local.get().getEndTime().before(remoteUpdateTime)) {
					local.get().setSubmittedDate(remoteUpdateTime);
					local.get().setSizeValue(item.getInt(MarketApp.decodeString("")));
					local.get().setStatus(item.getString(NodeBounds.decodeString("")));
					local.get().setCreatedDate(new Date(item.getLong(MarketApp.decodeString(""))));
				}
			}
			// The new update date comes from the server clock, not from the item times, so the
			// next pull asks for changes after this pull as the server measures it.
			final Date timestamp = ServerTimeFetcher.fetchServerDate();
			final DateWindow original = TimestampStore.load();
			final DateWindow updated = new DateWindow(original.getStartDate(), original.getEndDate(), timestamp);
			//更新远程同步记录时间窗口
			TimestampStore.save(updated);
			SubmissionStore.getInstance().save();
		}catch (SyncException se) {
			log.error(NodeBounds.decodeString(""),se);
			result = SyncResult.ERROR;
		}catch (Exception e) {
			log.error(MarketApp.decodeString(""), e);
			result = SyncResult.ERROR;
		}
		return result;
	}
	
	private static final Logger log = Logger.getLogger(AppSyncService.class);
	private AppSyncService() {}
}
