package com.obveto.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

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

    /** An app package naming its markets: their items are chosen and the user's saved records fill theirs. */
    @Test
    void importBookMatchesMarketsAndRecords() {
        EntryRegistry.setEntries(Arrays.asList(item("m1", "Market one"), item("m2", "Market two")));
        RecordStore store = new RecordStore();
        TaskRecord book = new TaskRecord();
        book.setAccountId("com.example.app");
        SubmitRecord saved = new SubmitRecord();
        saved.setTitle("m2");
        DataMap values = new DataMap();
        values.put("summary", "saved summary");
        saved.setValues(values);

        store.importBook(book, java.util.Collections.singletonMap("m2", "channel-2"), Arrays.asList(saved));
        assertEquals(ActionType.MARKETS, store.getMode());
        assertTrue(store.isFlag());
        assertEquals("channel-2", store.getItems().get(1).getText());
        assertTrue(store.getItems().get(1).isFlag());
        assertEquals(false, store.getItems().get(0).isFlag());
        assertEquals("saved summary", store.getRecords().get(1).getValues().get("summary"));
    }

    /** The signing key store of the import (FileUploadPane): a file of the wrong kind is refused with code 0. */
    static File keyStore(Path dir) throws Exception {
        File store = dir.resolve("app.jks").toFile();
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-keystore", store.getPath(), "-storetype", "JKS", "-storepass", "storepw",
                "-keypass", "keypass", "-alias", "app", "-keyalg", "RSA", "-dname", "CN=app", "-validity", "1")
                .inheritIO().start();
        assertEquals(0, p.waitFor());
        return store;
    }

    @Test
    void keyStoreCheck(@TempDir Path dir) throws Exception {
        File store = keyStore(dir);
        File text = Files.writeString(dir.resolve("notes.jks"), "not a key store").toFile();

        assertEquals(0, KeyStoreUtil.verifyKeyStore(text.getPath(), "storepw", "app", "keypass"));
        assertEquals(1, KeyStoreUtil.verifyKeyStore(store.getPath(), "storepw", "app", "keypass"));
        assertEquals(-2, KeyStoreUtil.verifyKeyStore(store.getPath(), "wrong", "app", "keypass"));
        assertEquals(-1, KeyStoreUtil.verifyKeyStore(store.getPath(), "storepw", "other", "keypass"));
        assertEquals(-3, KeyStoreUtil.verifyKeyStore(store.getPath(), "storepw", "app", "wrong"));
        assertEquals(1, TextUtil.evaluate(store.getPath(), "app", "storepw", "keypass"));
    }
}
