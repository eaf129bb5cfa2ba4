package com.obveto.client;

import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * The submissions of the user's apps (SubmitRecord: one app, by its key in name, on one market, by its address in
 * title), kept in the program's data folder.
 */
public class SubmissionStore extends ExpiringStore<SubmitRecord> {

    private static final SubmissionStore INSTANCE = new SubmissionStore();

    public static SubmissionStore getInstance() {
        return INSTANCE;
    }

    private SubmissionStore() {
    }

    public synchronized List<SubmitRecord> findAll() {
        return getAll();
    }

    /** The records of one app. */
    public synchronized List<SubmitRecord> findByName(String name) {
        return items.stream().filter(r -> name.equals(r.getName())).collect(Collectors.toList());
    }

    /** The record of one app on one market. */
    public synchronized Optional<SubmitRecord> findMatch(String name, RecordItem market) {
        return items.stream().filter(r -> name.equals(r.getName()) && market.getLabel().equals(r.getTitle()))
                .findFirst();
    }

    /** The record of the app (by its key, TaskRecord.getNickname) on the market: a record pulled from the server. */
    public Optional<SubmitRecord> findMatch(TaskRecord app, RecordItem market) {
        return findMatch(String.valueOf(app.getNickname()), market);
    }

    /** The record by its full name (app and market), as the server knows it. */
    public synchronized Optional<SubmitRecord> findByTitle(String fullName) {
        return items.stream().filter(r -> r.fullName().equals(fullName)).findFirst();
    }

    @Override
    public DataMap toRecord(SubmitRecord item) {
        DataMap map = DataMap.copyOf((JSONObject) JSON.toJSON(item));
        map.put("status", item.getStatusValue());
        map.put("state", item.getSize());
        map.put("level", item.getSizeValue());
        map.put("created", item.getStartTime());
        map.put("submitted", item.getEndTime());
        return map;
    }

    @Override
    public SubmitRecord toItem(DataMap map) {
        SubmitRecord item = new JSONObject(map).toJavaObject(SubmitRecord.class);
        item.setStatus(map.getString("status"));
        item.setSizeValue(map.getInt("state"));
        item.setSize(map.getInt("level"));
        item.setCreatedDate(map.getDate("created"));
        item.setSubmittedDate(map.getDate("submitted"));
        return item;
    }

    @Override
    public Path getPath() {
        return FileUtil.buildPath(TopBar.decode(""), TopBar.decode(""), TopBar.decode(""));
    }

    /** The account (its key kept as the owner of the app's record on the market) the app was last sent with. */
    public Optional<Option> findForContext(TaskRecord app, RecordItem market) {
        if (app == null) {
            return Optional.empty();
        }
        return findMatch(app, market).flatMap(record -> RecordRepository.getInstance().findByName(record.getOwner()));
    }
}
