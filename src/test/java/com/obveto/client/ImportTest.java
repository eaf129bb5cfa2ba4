package com.obveto.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** Issue 8: the state of an import (RecordStore) from the book to its items' records. */
class ImportTest {

    private static RecordItem item(String label, String name) {
        RecordItem item = new RecordItem();
        item.setLabel(label);
        item.setName(name);
        return item;
    }

    @Test
    void recordStoreHoldsTheImport() {
        EntryRegistry.setEntries(Arrays.asList(item("m1", "Market one"), item("m2", "Market two")));
        RecordStore store = new RecordStore();
        TaskRecord book = new TaskRecord();
        book.setAccountId("com.example.app");
        book.setLevel(3);
        book.setHint("/tmp/app.apk");

        store.setActionType(ActionType.SINGLE_FILE);
        store.setBookInfo(book);
        assertEquals(ActionType.SINGLE_FILE, store.getMode());
        assertEquals(book, store.getCurrentRecord());
        assertEquals(2, store.getItems().size());
        // the import edits copies, not the registry's items
        assertNotSame(EntryRegistry.getEntry("m1"), store.getItems().get(0));

        store.getItems().get(1).setFlag(true);
        store.reset();
        assertEquals(2, store.getRecords().size());
        assertEquals("m2", store.getRecords().get(1).getTitle());
        assertEquals(book.buildKey(), store.getRecords().get(1).getName());

        // a field corrected on the shared record reaches every item's record
        store.currentRecord().getValues().put("title", "My app");
        store.resetState();
        assertEquals("My app", store.getRecords().get(0).getValues().get("title"));
        assertTrue(store.getItems().stream().anyMatch(RecordItem::isFlag));

        store.build();
        assertNull(store.getBook());
        assertTrue(store.getRecords().isEmpty());
    }
}
