/*
 * Pulls server changes into local submissions and pushes local submissions to the server, keeping
 * the last sync time in the third field of the stored TimeStamps. A pull sends that time, updates
 * each matched local submission the server changed later, then stores the server's clock as the
 * new sync time. A push turns every local submission with a known user profile into a map, posts
 * the list with the session token, and stores the newest update time the server returns. Both
 * calls save the EntryStore only when something changed and return FAILED on any exception.
 */
package com.obveto.client;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.apache.log4j.Logger;

/**
 * 客户端与服务端数据同步
 */
@Deprecated
public class DataSync {

	/**
	 * Only static methods, so no instances are made.
	 */
	private DataSync() {

	}

	private static final Logger log = Logger.getLogger(DataSync.class);

	/**
	 * 服务端到本地
	 * 拉取增量数据
	 */
	public static SyncResult pullRemoteRecords() {
		// A pull that does apply changes still returns INITIAL; only a push reports CHANGED.
		SyncResult result = SyncResult.INITIAL;

		// 客户端accessed维护与服务端的最近一次同步时间
		TimeStamps localTime = TimestampStore.loadTimestamps();
		Date lastSyncTime = localTime.getAccessed();
		log.info(ImageCardPicker.decodeText("") + DateUtil.formatDefault(lastSyncTime));
		try {
			String url = SyncException.decodeString("");
			// The last sync time goes to the server in epoch milliseconds, so only records changed
			// after it come back.
			String data = ApiClient.requestByNumber(url, lastSyncTime.getTime());
			List<DataMap> list = DataMap.deepConvert(JSON.parse(data), true);

			if (CollectionUtils2.isEmptyCollection(list)) {
				// Nothing to apply, so neither the sync time nor the EntryStore is saved.
				result = SyncResult.EMPTY;
			} else {
				for (DataMap map : list) {
					UserProfile profile = new UserProfile();
					profile.setUserId(map.getString(ImageCardPicker.decodeText("")));
					profile.setAccountType(map.getInt(SyncException.decodeString("")));

					Record record = new Record();
					record.setKey(map.getString(ImageCardPicker.decodeText("")));
					// createTime更新为服务端更新时间
					Optional<Submission> optional = EntryStore.getInstance().findMatch(profile, record);
					Date updateTime = new Date(map.getLong(SyncException.decodeString("")));
					// A local submission is overwritten only if it started before the server's
					// update time. For example, if it started at 10:00 and the server changed it
					// at 10:05, it is updated; if it started at 10:10, it is kept.
					if (optional.isPresent() && optional.get().getStartTime().before(updateTime)) {
						optional.get().setCreatedAt(updateTime);
						optional.get().setStatus(map.getInt(ImageCardPicker.decodeText("")));
						optional.get().setText(map.getString(SyncException.decodeString("")));
						optional.get().setSubmittedAt(new Date(map.getLong(ImageCardPicker.decodeText(""))));
					}
				}

				// The server's clock, not the local one, becomes the next pull's start point, so a
				// skew between the clocks cannot skip records.
				Date serverTimestamp = ServerTimeFetcher.fetchServerDate();
				// 更新客户端与服务端的最近一次同步时间
				TimeStamps newTime = TimestampStore.loadTimestamps();
				// Only the sync time is replaced; the updated and created values are kept as
				// loaded.
				newTime = new TimeStamps(newTime.getUpdated(), newTime.getCreated(), serverTimestamp);
				TimestampStore.saveTimestamps(newTime);

				EntryStore.getInstance().save();
			}
		} catch (SyncException e) {
			log.error(SyncException.decodeString(""), e);
			result = SyncResult.FAILED;
		} catch (Exception e) {
			log.error(ImageCardPicker.decodeText(""), e);
			result = SyncResult.FAILED;
		}
		return result;
	}

	/**
	 * 本地到服务端
	 * 推送增量数据
	 */
	public static SyncResult pushLocalRecords() {
		// With no local submissions, nothing is sent and EMPTY is returned before any network
		// call.
		final List<Submission> list = EntryStore.getInstance().findAll();
		if (CollectionUtils2.isEmptyCollection(list)) {
			log.debug(SyncException.decodeString(""));
			return SyncResult.EMPTY;
		}

		SyncResult result = SyncResult.INITIAL;

		List<DataMap> data = new ArrayList<>(list.size());
		for (Iterator<Submission> it = list.iterator(); it.hasNext(); ) {
			Submission entry = it.next();
			String userName = entry.getUserName();

			Optional<UserProfile> found = UserProfileStore.getInstance().findFirstByCode(userName);
			// A submission whose user name has no profile is left out of the upload.
			if (!found.isPresent()) {
				continue;
			}
			UserProfile profile = found.get();

			DataMap map = new DataMap(ImageCardPicker.decodeText(""), entry.getKey());
			map.put(SyncException.decodeString(""), entry.getProblemId());
			map.put(ImageCardPicker.decodeText(""), profile.getAccountType());
			map.put(SyncException.decodeString(""), profile.getUserId());
			map.put(ImageCardPicker.decodeText(""), entry.getStatus());
			map.put(SyncException.decodeString(""), entry.getEndTime().getTime());
			map.put(ImageCardPicker.decodeText(""), entry.getText());
			data.add(map);
		}

		try {
			String json = JSON.toJSONString(data);
			log.debug(SyncException.decodeString("") + json);
			// The session token is added to the request, so a session must exist before a push.
			String downloaded = ApiClient.postEncrypted(json, ImageCardPicker.decodeText("")+ServerClient.getSession().getToken());
			List<DataMap> downloadedList = DataMap.deepConvert(JSON.parse(downloaded), true);

			Date remoteUpdateTime = null;
			for (DataMap map : downloadedList) {
				// Only returned maps whose marker field matches the decoded value change a local
				// submission.
				if (SyncException.decodeString("").equals(map.getString(ImageCardPicker.decodeText("")))) {
					// 更新localCreateTime = remoteUpdateTime
					String submissionKey = map.getString(SyncException.decodeString(""));
					Optional<Submission> opt = EntryStore.getInstance().findByKey(submissionKey);
					if (opt.isPresent()) {
						Date updateTime = new Date(map.getLong(ImageCardPicker.decodeText("")));
						opt.get().setCreatedAt(updateTime);

						// This keeps the latest update time. For example, from 10:00 and 10:05,
						// 10:05 is kept.
						if (remoteUpdateTime == null || remoteUpdateTime.before(updateTime)) {
							remoteUpdateTime = updateTime;
						}
					}
				}
			}

			// If nothing matched, the result stays INITIAL and nothing is saved.
			if (remoteUpdateTime != null) {
				result = SyncResult.CHANGED;
				EntryStore.getInstance().save();

				TimeStamps localTime = TimestampStore.loadTimestamps();
				localTime = new TimeStamps(localTime.getUpdated(), localTime.getCreated(), remoteUpdateTime);
				TimestampStore.saveTimestamps(localTime);
			}
		} catch (SyncException e) {
			log.error(SyncException.decodeString(""), e);
			result = SyncResult.FAILED;
		} catch (Exception e) {
			log.error(ImageCardPicker.decodeText(""), e);
			result = SyncResult.FAILED;
		}
		return result;
	}

}
