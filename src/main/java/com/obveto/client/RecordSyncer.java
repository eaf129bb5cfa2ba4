/*
 * Synchronises local MarketSubmission records with a server in both directions and reports a
 * SyncStatus. pullChanges fetches records changed since the update date kept in TimestampStore and
 * overwrites matching local entries whose last login is older. pushChanges sends every local entry
 * with its profile's name and status and stamps the ones the server accepts. On success, both use
 * the server's clock for the new sync time, save the repository and replace only the update date
 * of the stored DateWindow, keeping its start and end.
 */
package com.obveto.client;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.apache.log4j.Logger;

public class RecordSyncer implements CacheSource {

    private static final String tag = LabelText.decodeString("");
    private static final String logTag = EndianReader.decodeXor("");
    private static final Logger logger = Logger.getLogger(RecordSyncer.class);

    @Override
    public SyncStatus pullChanges() {

        /* 最新时间区间 */
        DateWindow latestLogRange = TimestampStore.load();
        /* 上次更新时间 */
        Date last = latestLogRange.getUpdateDate();
        logger.info(EndianReader.decodeXor("") + DateUtil.formatWithDefault(last));

        try {
            // The stored update date is the lower bound of the fetch, passed in milliseconds.
            String url = LabelText.fetchChangedSince(LabelText.decodeString(""), last.getTime());
            logger.debug(EndianReader.decodeXor("") + url);

            final List<AccountRecord> records = JsonCodec.fromJson(url);

            if (CollectionUtils2.isEmptyCollection(records)) {
                // An empty reply returns EMPTY before anything is saved, so the update date does
                // not move and the same range is asked again next time.
                return SyncStatus.EMPTY;
            }

            // Read once, so every entry updated in this pass and the new update date get the same
            // timestamp.
            final Date now = ServerTimeFetcher.fetchServerDate();

            /* 远程同步到到本地 */
            for (AccountRecord record : records) {

                Account account = new Account();
                account.setName(record.getString(LabelText.decodeString("")));
                account.setStatus(record.getInt(EndianReader.decodeXor("")));

                AccountEntry key = new AccountEntry();
                key.setKey(record.getString(LabelText.decodeString("")));

                // Remote records with no matching local entry are skipped; pulling never creates
                // local entries.
                Optional<MarketSubmission> stored = RecordRepository.instance().findMatching(account, key);
                Date lastLogin = new Date(record.getLong(EndianReader.decodeXor("")));

                /* 比较同步，本地的"上一次登录"和服务器返回的‘上一次登录’作比较，
                 * 保留时间最新的那一条数据，同时更新同步时间
                 * */
                if (stored.isPresent()) {
                    // Only a strictly newer remote login wins: local 10:00 against remote 10:05
                    // overwrites sync time, level, nickname, avatar and last login, while equal
                    // times leave the local entry untouched.
                    if (stored.get().getLastLogin().before(lastLogin)) {
                        stored.get().setSyncTime(now);
                        stored.get().setLevel(record.getInt(LabelText.decodeString("")));
                        stored.get().setNickname(record.getString(EndianReader.decodeXor("")));
                        stored.get().setAvatar(record.getString(LabelText.decodeString("")));
                        stored.get().setLastLogin(lastLogin);
                    }
                }
            }

            /* 更新日志时间区间 */
            DateWindow logRange = TimestampStore.load();
            TimestampStore.save(new DateWindow(
                    logRange.getStartDate(),
                    logRange.getEndDate(),
                    now));

            /* 持久化 */
            RecordRepository.instance().save();

            return SyncStatus.SUCCESS;
        } catch (ClientException2 e) {
            logger.error(EndianReader.decodeXor(""), e);
            // Any failure returns FAILURE; the repository is not saved.
            return SyncStatus.FAILURE;
        } catch (Exception e) {
            logger.error(LabelText.decodeString(""), e);
            return SyncStatus.FAILURE;
        }
    }

    @Override
    public SyncStatus pushChanges() {

        List<MarketSubmission> dbAll = RecordRepository.instance().findAll();

        // With nothing stored locally there is nothing to send, so EMPTY is returned before any
        // request.
        if (CollectionUtils2.isEmptyCollection(dbAll)) {
            logger.debug(LabelText.decodeString(""));
            return SyncStatus.EMPTY;
        }

        // Stays UNCHANGED when the push succeeds but the server accepts none of the entries.
        SyncStatus result = SyncStatus.UNCHANGED;
        List<AccountRecord> records = new ArrayList<>(dbAll.size());

        /* 把本地数据推送到服务器
         * */
        for (Iterator<MarketSubmission> iterator = dbAll.iterator(); iterator.hasNext();) {
            MarketSubmission local = iterator.next();
            Account profile = ProfileStore.getInstance().findById(local.getAccountKey()).orElse(null);
            // One entry whose account key has no profile aborts the whole push with FAILURE before
            // anything is sent.
            if (profile == null) {
                return SyncStatus.FAILURE;
            }

            AccountRecord record = new AccountRecord(EndianReader.decodeXor(""), local.getType());
            record.put(LabelText.decodeString(""), local.getNickname());
            record.put(EndianReader.decodeXor(""), profile.getStatus());
            record.put(LabelText.decodeString(""), profile.getName());
            record.put(EndianReader.decodeXor(""), local.getLevel());
            record.put(LabelText.decodeString(""), local.getLastLogin().getTime());
            record.put(EndianReader.decodeXor(""), local.getRemark());
            record.put(LabelText.decodeString(""), local.getAvatar());
            records.add(record);
        }

        try {
            String json = JSON.toJSONString(records);
            logger.debug(EndianReader.decodeXor("") + json);

            String url = LabelText.pushRecords(
                    json,
                    LabelText.decodeString("") + SyncClient.getCurrentUser().getToken());
            // The server time is taken after the push request has returned, and every accepted
            // entry gets this same value.
            final Date now = ServerTimeFetcher.fetchServerDate();
            final List<AccountRecord> answers = JsonCodec.fromJson(url);

            /* 服务器返回成功
             * */
            for (AccountRecord record : answers) {
                // Only answers with this flag set stamp a sync time; flagged keys with no local
                // entry are ignored.
                if (record.getBoolean(EndianReader.decodeXor(""))) {
                    String key = record.getString(LabelText.decodeString(""));
                    Optional<MarketSubmission> stored = RecordRepository.instance().findById(key);
                    if (stored.isPresent()) {
                        stored.get().setSyncTime(now);
                    }
                }
            }

            final boolean anySynced = answers.stream().anyMatch(account ->
                    account.getBoolean(EndianReader.decodeXor("")));

            // Example: of three answers only one is flagged, so that entry is stamped, the
            // repository is saved, the update date moves and SUCCESS is returned; with none
            // flagged nothing is saved and UNCHANGED is returned.
            if (anySynced) {
                result = SyncStatus.SUCCESS;

                /* 持久化 */
                RecordRepository.instance().save();

                /* 更新日志时间区间 */
                DateWindow logRange = TimestampStore.load();
                TimestampStore.save(new DateWindow(
                        logRange.getStartDate(),
                        logRange.getEndDate(),
                        now));
            }
        } catch (ClientException2 e) {
            // ClientException2 returns at once, while other exceptions set FAILURE and return
            // through the last line; the caller sees the same status.
            logger.error(EndianReader.decodeXor(""), e);
            return SyncStatus.FAILURE;
        } catch (Exception e) {
            logger.error(LabelText.decodeString(""), e);
            result = SyncStatus.FAILURE;
        }

        return result;
    }
}
