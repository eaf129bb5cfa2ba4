package com.obveto.client;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.apache.log4j.Logger;

public class RecordSyncer2 implements CacheSource {

    private static final String tag = LabelText.decodeString("");
    private static final String logTag = EndianReader.decodeXor("");
    private static final Logger logger = Logger.getLogger(RecordSyncer2.class);

    @Override
    public SyncStatus pullChanges() {

        /* 最新时间区间 */
        DateWindow latestLogRange = TimestampStore.load();
        /* 上次更新时间 */
        Date last = latestLogRange.getUpdateDate();
        logger.info(EndianReader.decodeXor("") + DateUtil.formatWithDefault(last));

        try {
            String url = LabelText.fetchChangedSince(LabelText.decodeString(""), last.getTime());
            logger.debug(EndianReader.decodeXor("") + url);

            final List<AccountRecord> ro2s = JsonCodec.fromJson(url);

            if (CollectionUtils2.isEmptyCollection(ro2s)) {
                return SyncStatus.EMPTY;
            }

            final Date now = ServerTimeFetcher.fetchServerDate();

            /* 远程同步到到本地 */
            for (AccountRecord ro2 : ro2s) {

                Account account = new Account();
                account.setName(ro2.getString(LabelText.decodeString("")));
                account.setStatus(ro2.getInt(EndianReader.decodeXor("")));

                AccountEntry key = new AccountEntry();
                key.setKey(ro2.getString(LabelText.decodeString("")));

                Optional<MarketSubmission> db = RecordRepository.instance().findMatching(account, key);
                Date lastLogin = new Date(ro2.getLong(EndianReader.decodeXor("")));

                /* 比较同步，本地的"上一次登录"和服务器返回的‘上一次登录’作比较，
                 * 保留时间最新的那一条数据，同时更新同步时间
                 * */
                if (db.isPresent()) {
                    if (db.get().getLastLogin().before(lastLogin)) {
                        db.get().setSyncTime(now);
                        db.get().setLevel(ro2.getInt(LabelText.decodeString("")));
                        db.get().setNickname(ro2.getString(EndianReader.decodeXor("")));
                        db.get().setAvatar(ro2.getString(LabelText.decodeString("")));
                        db.get().setLastLogin(lastLogin);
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
            return SyncStatus.FAILURE;
        } catch (Exception e) {
            logger.error(LabelText.decodeString(""), e);
            return SyncStatus.FAILURE;
        }
    }

    @Override
    public SyncStatus pushChanges() {

        List<MarketSubmission> dbAll = RecordRepository.instance().findAll();

        if (CollectionUtils2.isEmptyCollection(dbAll)) {
            logger.debug(LabelText.decodeString(""));
            return SyncStatus.EMPTY;
        }

        SyncStatus ret = SyncStatus.UNCHANGED;
        List<AccountRecord> ro2s = new ArrayList<>(dbAll.size());

        /* 把本地数据推送到服务器
         * */
        for (Iterator<MarketSubmission> iterator = dbAll.iterator(); iterator.hasNext();) {
            MarketSubmission local = iterator.next();
            Account lr = RecordRepository2.getInstance().findById(local.getAccountKey()).orElse(null);
            if (lr == null) {
                return SyncStatus.FAILURE;
            }

            AccountRecord ro2 = new AccountRecord(EndianReader.decodeXor(""), local.getType());
            ro2.put(LabelText.decodeString(""), local.getNickname());
            ro2.put(EndianReader.decodeXor(""), lr.getStatus());
            ro2.put(LabelText.decodeString(""), lr.getName());
            ro2.put(EndianReader.decodeXor(""), local.getLevel());
            ro2.put(LabelText.decodeString(""), local.getLastLogin().getTime());
            ro2.put(EndianReader.decodeXor(""), local.getRemark());
            ro2.put(LabelText.decodeString(""), local.getAvatar());
            ro2s.add(ro2);
        }

        try {
            String json = JSON.toJSONString(ro2s);
            logger.debug(EndianReader.decodeXor("") + json);

            String url = LabelText.pushRecords(
                    json,
                    LabelText.decodeString("") + SyncClient.getCurrentUser().getToken());
            final Date now = ServerTimeFetcher.fetchServerDate();
            final List<AccountRecord> ret2s = JsonCodec.fromJson(url);

            /* 服务器返回成功
             * */
            for (AccountRecord ro2 : ret2s) {
                if (ro2.getBoolean(EndianReader.decodeXor(""))) {
                    String key = ro2.getString(LabelText.decodeString(""));
                    Optional<MarketSubmission> lu = RecordRepository.instance().findById(key);
                    if (lu.isPresent()) {
                        lu.get().setSyncTime(now);
                    }
                }
            }

            final boolean bool = ret2s.stream().anyMatch(account ->
                    account.getBoolean(EndianReader.decodeXor("")));

            if (bool) {
                ret = SyncStatus.SUCCESS;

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
            logger.error(EndianReader.decodeXor(""), e);
            return SyncStatus.FAILURE;
        } catch (Exception e) {
            logger.error(LabelText.decodeString(""), e);
            ret = SyncStatus.FAILURE;
        }

        return ret;
    }
}
