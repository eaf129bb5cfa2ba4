package com.obveto.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javafx.stage.Stage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.testfx.framework.junit5.ApplicationTest;
import org.testfx.util.WaitForAsyncUtils;

/**
 * The file-list rows' rules (FileListPane's RuleChain, ItemListPane's MultiValueModel), the text area
 * rule and files table. FileListPane holds its files and checks them by its rule; showing a rule's error stops at its
 * hidden ("") colour, as ItemListPane, its ItemRow (ImagePicker) and EditableTextInput do in their constructors, so
 * their rules and rows are run here without them. The files table reads each file's market through ApkToolUtils, whose class init reads its
 * cache folder from a system property with a hidden ("") name, which the JDK refuses: giving it files stops there.
 */
class FormListRowsTest extends ApplicationTest {

    @TempDir
    Path dir;

    @Override
    public void start(Stage stage) {
        ServiceLocator.setStage(stage);
    }

    private static <T> T fx(java.util.concurrent.Callable<T> call) throws Exception {
        return WaitForAsyncUtils.asyncFx(call).get();
    }

    private File file(String name) throws Exception {
        return Files.writeString(dir.resolve(name), "x").toFile();
    }

    @Test
    void fileListRuleChain() throws Exception {
        File a = file("a.txt"), b = file("b.txt"), c = file("c.bin");
        RuleChain chain = new RuleChain(new IntRange(1, 3), true, List.of(new FileValidator(List.of("txt"), 0)));
        assertEquals(2, chain.getSpec().getLimit());
        assertEquals(1, chain.getFileFilters().size());
        assertNotNull(chain.resolvePath(c.getPath()));                 // a kind the field does not take
        assertNotNull(chain.validate(List.of()));                      // required
        assertNotNull(chain.validate(List.of(a.getPath(), b.getPath(), a.getPath()))); // too many

        FileListPane pane = fx(() -> new FileListPane("files"));
        fx(() -> { pane.setRule(chain); pane.setValue(List.of(a.getPath())); pane.refresh(); return null; });
        assertNotNull(chain.resolvePath(a.getPath()));                 // already in the field (refresh binds it)
        assertNull(chain.resolvePath(b.getPath()));
        assertTrue(chain.toBinding().validateValue(pane.getValue()));
        fx(() -> { FileListPane.notifyFilesChanged(pane); return null; });   // a valid list: no error shown
        fx(() -> { pane.setValue(List.of(a.getPath(), b.getPath(), a.getPath())); return null; });
        assertTrue(assertThrows(ExecutionException.class, () -> fx(() -> { FileListPane.notifyFilesChanged(pane); return null; }))
                .getCause().getMessage().contains("color"));                // too many: the error is shown in a hidden colour
    }

    @Test
    void itemListModel() throws Exception {
        File a = file("a.txt");
        MultiValueModel model = new MultiValueModel(new IntRange(1, 4), true,
                List.of(new FileValidator(List.of("txt"), 0)), "");
        assertEquals(4, model.getRule().getCount());
        model.setValueSupplier(() -> List.of(a.getPath()));             // as ItemListPane.refresh binds it
        assertNull(model.validate(List.of(a.getPath())));
        assertNotNull(model.validate(List.of()));
        assertNotNull(model.checkFiles(List.of(a, a, a)));              // more than the pane's rows
    }

    @Test
    void textAreaRuleIsAnOptionSet() {
        OptionSet rule = new TextLengthValidator(new IntRange(2, 6));
        assertEquals(((TextLengthValidator) rule).describeRange(), rule.getLabelText());
        assertTrue(rule.getEnabledKeys().isEmpty());
    }

    @Test
    @SuppressWarnings("unchecked")
    void filesTableSelectsARowThatHasNoCell() throws Exception {
        FileListTable table = fx(FileListTable::new);
        RecordItem row = new RecordItem();
        row.setKey("m1");
        fx(() -> {
            ((javafx.scene.control.TableView<RecordItem>) table.getView()).getItems().add(row);
            table.selectByPath("m1");                            // the table is not shown: no cell for the row
            return null;
        });
    }

    @Test
    void filesTableStopsAtApkToolsHiddenCacheKey() throws Exception {
        RecordItem market = new RecordItem();
        market.setKey("m1");
        market.setCode("c1");
        EntryRegistry.setEntries(List.of(market));
        RecordStore store = new RecordStore();
        store.setBookInfo(new TaskRecord());
        ServiceLocator.register(RecordStore.class, store);
        ServiceLocator.register(TaskManager.class, fx(TaskManager::new));
        File a = file("a.apk"), b = file("b.apk");

        FileListTable table = fx(FileListTable::new);
        assertFalse(fx(table::applySelection));                 // no row chosen
        LocalDataTest.assertStopsAtHiddenKey(assertThrows(ExceptionInInitializerError.class,
                () -> table.setFiles(List.of(a, b))), ApkToolUtils.class);
    }
}
