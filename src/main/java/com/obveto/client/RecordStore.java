package com.obveto.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The state of the current import: how it was started, the book (app) being imported, its items (one per market)
 * and the records being edited for them.
 */
public class RecordStore implements DocumentController, ConfirmDialogPane {

    private ActionType mode;
    private TaskRecord book;
    private boolean flag;
    private List<RecordItem> items = new ArrayList<>();
    private List<SubmitRecord> records = new ArrayList<>();
    /** The record shared by all items (the common fields). */
    private SubmitRecord current;

    public RecordStore() {
        build();
    }

    /** Starts a new, empty import. */
    public void build() {
        mode = null;
        book = null;
        flag = false;
        items = new ArrayList<>();
        records = new ArrayList<>();
        current = null;
    }

    public void setActionType(ActionType mode) {
        this.mode = mode;
    }

    public ActionType getMode() {
        return mode;
    }

    /** Sets the book being imported and takes a fresh copy of the items for it. */
    public void setBookInfo(TaskRecord book) {
        this.book = book;
        this.records = new ArrayList<>();
        this.current = null;
        try {
            this.items = new ArrayList<>(EntryRegistry.getEntries(true));
        } catch (NullPointerException noEntries) {
            this.items = new ArrayList<>();
        }
    }

    /** Sets the book being imported, given as a UserProfile. */
    public void setBookInfo(UserProfile profile) {
        setBookInfo(FileHelper.toBook(profile));
    }

    /** Same as setBookInfo. */
    @Override
    public void setDocument(UserProfile profile) {
        setBookInfo(profile);
    }

    /** The remark read from the package is kept as the book's remark. */
    @Override
    public void setInputText(String text) {
        if (book != null) {
            book.setRemark(text);
        }
    }

    public TaskRecord getBook() {
        return book;
    }

    /** The book the current import is for. */
    public TaskRecord getCurrentRecord() {
        return book;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }

    public List<RecordItem> getItems() {
        return items;
    }

    public List<SubmitRecord> getRecords() {
        return records;
    }

    /** The record of the fields shared by all items. */
    public SubmitRecord currentRecord() {
        if (current == null) {
            current = newRecord(null);
        }
        return current;
    }

    /** Builds the records of the items, once their files are chosen. */
    public void reset() {
        current = newRecord(null);
        records = new ArrayList<>(items.size());
        for (RecordItem item : items) {
            records.add(newRecord(item.getLabel()));
        }
    }

    /** Gives every item's record a copy of the shared fields. */
    public void resetState() {
        DataMap values = currentRecord().getValues();
        for (SubmitRecord record : records) {
            record.setValues(values == null ? new DataMap() : DataMap.copyOf(values));
        }
    }

    /**
     * Starts an import of an app package: the items of the markets the package names are
     * chosen with the package's values, and the user's saved records of the app fill the records of their items.
     */
    public void importBook(TaskRecord book, Map<String, String> markets, List<SubmitRecord> saved) {
        setActionType(ActionType.MARKETS);
        setBookInfo(book);
        setFlag(true);
        for (RecordItem item : items) {
            if (markets.containsKey(item.getLabel())) {
                item.setText(markets.get(item.getLabel()));
                item.setFlag(true);
            }
        }
        reset();
        for (SubmitRecord record : records) {
            saved.stream().filter(s -> record.getTitle() != null && record.getTitle().equals(s.getTitle()))
                    .findFirst().ifPresent(s -> record.setValues(s.getValues() == null ? new DataMap() : DataMap.copyOf(s.getValues())));
        }
    }

    /** Ends the import at shutdown. */
    public void close() {
        items = Collections.emptyList();
        records = Collections.emptyList();
        current = null;
        book = null;
    }

    private SubmitRecord newRecord(String title) {
        SubmitRecord record = new SubmitRecord();
        record.setName(book == null ? null : book.buildKey());
        record.setTitle(title);
        record.setValues(new DataMap());
        return record;
    }
}
