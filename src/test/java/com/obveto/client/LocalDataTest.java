package com.obveto.client;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

/** Issue 11: the program's local data. The JSON and INI files, given their place, are written and read back. The
 * data folder is the system property whose name is a hidden "" (IoUtils2), which the JDK refuses: every record
 * store (its file is in that folder, fixed when the store is made) stops there, as does the file cache. */
class LocalDataTest {

    @TempDir
    Path tmp;

    /** The job stops where the program asks for its data folder: the JDK refuses the hidden "" key in IoUtils2 (a
     * store whose first making failed says it again as NoClassDefFoundError, with the first failure as its cause). */
    static void assertStopsAtHiddenKey(Executable job) {
        assertStopsAtHiddenKey(assertThrows(Throwable.class, job), IoUtils2.class);
    }

    /** The root cause is the JDK's refusal of the empty key, read in the given class (a store's class that failed
     * before fails again, as NoClassDefFoundError, with its first error's text and stack). */
    static void assertStopsAtHiddenKey(Throwable error, Class<?> reader) {
        Throwable root = error;
        while (root.getCause() != null) {
            root = root.getCause();
        }
        assertTrue(root.toString().contains("IllegalArgumentException: key can't be empty") && Arrays.stream(
                root.getStackTrace()).anyMatch(e -> e.getClassName().equals(reader.getName())), root.toString());
    }

    @Test
    void profileStoreStopsAtTheHiddenDataFolderKey() {
        assertStopsAtHiddenKey(ProfileInfoStore::getInstance);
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

    /** Clearing a folder that is not there does nothing. */
    @Test
    void deletingAMissingFolderDoesNothing() {
        assertDoesNotThrow(() -> FileUtil.deleteRecursively(tmp.resolve("missing").toFile()));
    }

    /** A size of gigabytes is formatted like one of megabytes (the units are hidden ""). */
    @Test
    void sizeInGigabytesIsFormatted() {
        assertEquals(IoUtils2.formatSize(3L << 20), IoUtils2.formatSize(3L << 30));
        assertFalse(IoUtils2.formatSize(3L << 30).isEmpty());
    }

    /** A line written by hand without spaces splits at its first separator; the value keeps the later ones. */
    @Test
    void iniLineWithoutSpacesSplitsAtItsFirstSeparator() throws Exception {
        Path file = tmp.resolve("hand.ini");
        Files.writeString(file, "[main]\nurl=http://host:8080/a?b=c\n");
        IniFactory ini = new IniFactory();
        ini.load(file.toFile());
        assertEquals("http://host:8080/a?b=c", ini.get("main", "url"));
    }

    /** The stores' bean mapping (PersistentStore.beanToRecord/recordToBean) still holds; the stores stop. */
    @Test
    void submissionAndProfileStoresStopAtTheHiddenDataFolderKey() {
        Submission sub = new Submission();
        sub.setUserName("app.one");
        sub.setProblemId("market1");
        sub.setStatus(3);
        sub.setTagList(Arrays.asList("a.png", "b.png"));
        Submission back = PersistentStore.recordToBean(PersistentStore.beanToRecord(sub), Submission.class);
        assertEquals(sub, back);
        assertEquals(3, back.getStatus());
        assertEquals(sub.getTagList(), back.getTagList());
        UserProfile p = new UserProfile();
        p.setAccountType(7);
        assertEquals(7, PersistentStore.recordToBean(PersistentStore.beanToRecord(p), UserProfile.class).getAccountType());
        assertStopsAtHiddenKey(EntryStore::getInstance);
        assertStopsAtHiddenKey(UserProfileStore::getInstance);
        assertStopsAtHiddenKey(() -> FileStore.hashedCacheDir("1"));
    }
}
