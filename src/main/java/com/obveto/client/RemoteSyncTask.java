/*
 * Synchronises submission records with a remote service in two directions, each pass returning a
 * SyncResult. primary pulls records changed since the stored update date. Each pulled record that
 * matches a local submission started before the remote submission time has the remote title,
 * status and times copied into it. secondary pushes every local submission together with its
 * item's level and nickname, then stamps the server time on each submission the reply flags. After
 * a successful pass the server's time becomes the new update date and the submission store is
 * saved; any exception yields FAILURE instead.
 */
package com.obveto.client;

import com.alibaba.fastjson.JSON;
import com.obveto.submit.core.model.Market;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.apache.log4j.Logger;

public class RemoteSyncTask implements DualSource {

    private static final String logTag = KeyStoreUtil.decodeString("");

    private static final String serverUrl = Market.decode("");

    private static final Logger log = Logger.getLogger(RemoteSyncTask.class);

    @Override
    public SyncResult primary() {
        SyncResult result = SyncResult.UNCHANGED;
        DateWindow timeWindow = TimestampStore.load();
        Date current = timeWindow.getUpdateDate();
        log.info(KeyStoreUtil.decodeString("") + DateUtil.formatWithDefault(current));
        try {
            String query = RemoteApi.pullRecords(Market.decode(""), current.getTime(), 9000);
            log.debug(KeyStoreUtil.decodeString("") + query);
            List<DataMap> response = (List) JsonUtils.fromJson(query);
            // An empty reply ends the pass with EMPTY, leaving the stored date and the submission
            // store untouched.
            if (CollectionUtils2.isEmpty(response)) {
                return SyncResult.EMPTY;
            }
            // The server's clock, not the local one, supplies both each matched record's submitted
            // date and the next update date.
            Date finishedDate = ServerTimeFetcher.fetchServerDate();
            for (DataMap data : response) {
                TaskRecord app = new TaskRecord();
                app.setAccountId(data.getString(Market.decode("")));
                app.setLabel(data.getText(KeyStoreUtil.decodeString("")));
                RecordItem market = new RecordItem();
                market.setLabel(data.getString(Market.decode("")));
                Optional<SubmitRecord> foundRecord = SubmissionStore.getInstance().findMatch(app, market);
                Date submittedDate = new Date(data.getLong(KeyStoreUtil.decodeString("")));
                // The local start time must be strictly before the remote submission time: start
                // 10:00 with remote 10:05 is updated, start 10:05 is skipped, and no match is
                // skipped too.
                if (foundRecord.isPresent() && foundRecord.get().getStartTime().before(submittedDate)) {
                    foundRecord.get().setSubmittedDate(finishedDate);
                    foundRecord.get().setTitle(data.getText(Market.decode("")));
                    foundRecord.get().setStatus(data.getString(KeyStoreUtil.decodeString("")));
                    foundRecord.get().setCreatedDate(submittedDate);
                }
            }
            //update
            DateWindow time = TimestampStore.load();
            // Only the update date is replaced; the start and end dates are taken over from the
            // freshly loaded window.
            time = new DateWindow(time.getStartDate(), time.getEndDate(), finishedDate);
            TimestampStore.save(time);
            SubmissionStore.getInstance().save();
            result = SyncResult.SUCCESS;
        } catch (ServerCallException e) {
            // Server call errors are logged apart from other exceptions, but both give FAILURE and
            // skip saving and the date update.
            log.error(Market.decode(""), e);
            result = SyncResult.FAILURE;
        } catch (Exception e) {
            log.error(KeyStoreUtil.decodeString(""), e);
            result = SyncResult.FAILURE;
        }
        return result;
    }

    @Override
    public SyncResult secondary() {
        SyncResult result = SyncResult.UNCHANGED;
        List<SubmitRecord> records = SubmissionStore.getInstance().getAll();
        // With nothing stored locally there is nothing to push, so EMPTY is returned before the
        // server is contacted.
        if (CollectionUtils2.isEmpty(records)) {
            log.debug(KeyStoreUtil.decodeString(""));
            return SyncResult.EMPTY;
        }
        List<DataMap> submits = new ArrayList<>(records.size());
        for (SubmitRecord record : records) {
            TaskRecord app = ItemRepository.getInstance().findByKey(record.getName()).get();
            DataMap submit = new DataMap(Market.decode(""), record.fullName());
            submit.put(KeyStoreUtil.decodeString(""), record.getTitle());
            submit.put(Market.decode(""), app.getLevel());
            submit.put(KeyStoreUtil.decodeString(""), app.getNickname());
            submit.put(Market.decode(""), record.getSize());
            submit.put(KeyStoreUtil.decodeString(""), record.getStartTime().getTime());
            submit.put(Market.decode(""), record.getStatusValue());
            submits.add(submit);
        }
        try {
            String json = JSON.toJSONString(submits);
            log.debug(KeyStoreUtil.decodeString("") + json);
            // The account id is appended to the second argument of the push call.
            String answer = RemoteApi.pushRecords(json, Market.decode("") + RemoteSession.getAccount().getId(), 9000);
            List<DataMap> results = (List) JsonUtils.fromJson(answer);
            Date synced = ServerTimeFetcher.fetchServerDate();
            for (DataMap data : results) {
                // Only reply entries whose flag is true mark a local submission, found by title,
                // with the server time; titles with no local match are ignored.
                if (data.getBoolean(KeyStoreUtil.decodeString(""))) {
                    String title = data.getString(Market.decode(""));
                    Optional<SubmitRecord> submit = SubmissionStore.getInstance().findByTitle(title);
                    if (submit.isPresent()) {
                        submit.get().setSubmittedDate(synced);
                    }
                }
            }
            // Saving and moving the update date happen only if some reply entry has this flag set;
            // otherwise the result stays UNCHANGED.
            if (results.stream().anyMatch(d -> d.getBoolean(Market.decode("")))) {
                result = SyncResult.SUCCESS;
                SubmissionStore.getInstance().save();
                //update
                DateWindow time = TimestampStore.load();
                time = new DateWindow(time.getStartDate(), time.getEndDate(), synced);
                TimestampStore.save(time);
            }
        } catch (ServerCallException e) {
            log.error(KeyStoreUtil.decodeString(""), e);
            result = SyncResult.FAILURE;
        } catch (Exception e) {
            log.error(Market.decode(""), e);
            result = SyncResult.FAILURE;
        }
        return result;
    }

}
