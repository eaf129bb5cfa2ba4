package com.obveto.client;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The base of the record stores: the records of one kind,
 * kept as a list of maps in one (encrypted) JSON file under the program's data folder, read when the store is made.
 * A subclass names its file (getPath or getStoragePath) and converts a record (toRecord or toMap, one way;
 * toItem, fromRecord or convert, the other way): the names stand for the same step and each subclass overrides one.
 */
public abstract class PersistentStore<T> {

    protected final List<T> items = new ArrayList<>();

    /** The same list as {@link #items}. */
    protected final List<T> store = items;

    /** The bean type of a store that keeps plain beans (its records are their fields), else null. */
    private final Class<T> beanType;

    protected PersistentStore() {
        this(null);
    }

    /** A store of plain beans of the type, each record made by {@link #beanToRecord} and read by {@link #recordToBean}. */
    protected PersistentStore(Class<T> beanType) {
        this.beanType = beanType;
        load();
    }

    public DataMap toRecord(T item) { return beanType != null ? beanToRecord(item) : toMap(item); }

    public DataMap toMap(T item) { return toRecord(item); }

    public T toItem(DataMap map) { return beanType != null ? recordToBean(map, beanType) : fromRecord(map); }

    public T fromRecord(DataMap map) { return convert(map); }

    public T convert(DataMap map) { return toItem(map); }

    public Path getPath() { return getStoragePath(); }

    /** A record as its bean's fields (fastjson), for stores that keep plain beans. */
    protected static DataMap beanToRecord(Object item) {
        return DataMap.copyOf((com.alibaba.fastjson.JSONObject) com.alibaba.fastjson.JSON.toJSON(item));
    }

    /** The bean a record made by {@link #beanToRecord} stands for. */
    protected static <B> B recordToBean(DataMap map, Class<B> type) {
        return new com.alibaba.fastjson.JSONObject(map).toJavaObject(type);
    }

    public Path getStoragePath() { return getPath(); }

    /** Reads the file again; a file that cannot be read leaves the store empty. */
    public synchronized void load() {
        items.clear();
        List<DataMap> records = DataFiles.loadList(getPath(), DataMap.class);
        if (records != null) {
            for (DataMap record : records) {
                items.add(toItem(record));
            }
        }
    }

    public synchronized boolean save() {
        return DataFiles.saveList(getPath(), items.stream().map(this::toRecord).collect(Collectors.toList()));
    }

    public synchronized List<T> getAll() {
        return new ArrayList<>(items);
    }

    public synchronized void setAll(List<T> all) {
        items.clear();
        items.addAll(all);
        save();
    }

    public synchronized void add(T item) {
        items.add(item);
    }

    /** Puts the item in the place of the equal one kept (or adds it); save writes the change. */
    public synchronized void update(T item) {
        int i = items.indexOf(item);
        if (i < 0) {
            items.add(item);
        } else {
            items.set(i, item);
        }
    }

    public synchronized boolean removeEntry(T item) {
        return items.remove(item);
    }

    /**
     * Adds a record, or where an equal one is kept, keeps the one the combiner chooses.
     * @return 1 when the store changed, else 0
     */
    public synchronized int addOrMerge(T item, Combiner<T> combiner) {
        int i = items.indexOf(item);
        if (i < 0) {
            items.add(item);
            return 1;
        }
        T kept = items.get(i);
        T chosen = combiner.apply(kept, item);
        if (chosen == kept) {
            return 0;
        }
        items.set(i, chosen);
        return 1;
    }
}
