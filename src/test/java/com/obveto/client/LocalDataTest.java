package com.obveto.client;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Issue 11: the program's local data. Every file name and key is a hidden "" here, so the program's data folder
 * resolves to user.home itself: each test points user.home at a fresh place in a temporary folder. */
class LocalDataTest {

    @TempDir
    Path tmp;

    @Test
    void recordStoreReadsBackAfterNewInstance() throws Exception {
        System.setProperty("user.home", tmp.resolve("home").toString());
        ProfileInfo info = new ProfileInfo();
        info.setKey("k1");
        info.setNote("n1");
        PeStore store = PeStore.getInstance();
        store.add(info);
        assertTrue(store.save());
        assertTrue(Files.isRegularFile(tmp.resolve("home")));
        Constructor<PeStore> c = PeStore.class.getDeclaredConstructor();
        c.setAccessible(true);
        List<ProfileInfo> read = c.newInstance().getAll();
        assertEquals(1, read.size());
        // every field stands under the hidden key "": the last one written (the note) is what each reads back
        assertEquals("n1", read.get(0).getKey());
    }

    @Test
    void jsonFileRoundTripAndDamagedFile() throws Exception {
        Path file = tmp.resolve("d/list.json");
        assertTrue(DataFiles.saveList(file, Arrays.asList(new DataMap("a", 1).put("b", "x"))));
        List<DataMap> back = DataFiles.loadList(file, DataMap.class);
        assertEquals(1, back.size());
        assertEquals(1, back.get(0).getInt("a"));
        assertEquals("x", back.get(0).getString("b"));
        Files.write(file, "{not json".getBytes());
        assertNull(DataFiles.loadList(file, DataMap.class)); // the code's own path: logged, null
    }

    @Test
    void iniSettingsWrittenAndReadBack() throws Exception {
        Path file = tmp.resolve("settings.ini");
        IniFactory ini = new IniFactory();
        ini.createSection("main");
        ini.put("main", "width", "1000");
        ini.closeSection("main");
        ini.save(file.toFile());
        IniFactory again = new IniFactory();
        again.load(file.toFile());
        assertEquals("1000", again.get("main", "width"));
        assertEquals("1000", again.getValue("main", "width"));
    }

    @Test
    void submissionsAndProfilesReadBackAfterNewInstance() throws Exception {
        System.setProperty("user.home", tmp.resolve("home2").toString());
        Submission sub = new Submission();
        sub.setUserName("app.one");
        sub.setProblemId("market1");
        sub.setStatus(3);
        sub.setTagList(Arrays.asList("a.png", "b.png"));
        EntryStore.getInstance().add(sub);
        assertTrue(EntryStore.getInstance().save());
        Constructor<EntryStore> c = EntryStore.class.getDeclaredConstructor();
        c.setAccessible(true);
        Submission back = c.newInstance().getEntries().get(0);
        assertEquals(sub, back);
        assertEquals(3, back.getStatus());
        assertEquals(sub.getTagList(), back.getTagList());

        System.setProperty("user.home", tmp.resolve("home3").toString());
        UserProfile p = new UserProfile();
        p.setUserId("app.one");
        p.setAccountType(7);
        RecordStore3.getInstance().add(p);
        assertTrue(RecordStore3.getInstance().save());
        Constructor<RecordStore3> c3 = RecordStore3.class.getDeclaredConstructor();
        c3.setAccessible(true);
        assertEquals(7, c3.newInstance().findFirstByCode("app.one").get().getAccountType());
        assertNotEquals(FileStore.hashedCacheDir("1"), FileStore.hashedCacheDir("2"));
    }
}
