/*
 * Shows files in a four-column table, one RecordItem per file holding the file, a chosen key, an
 * account text and an enabled flag. setFiles and addFiles build rows through addFile, which may
 * fill in the key and account from the file's market name. Changing the code combo box rewrites
 * the row from the EntryRegistry and calls refreshHighlights, which uses highlightedRows to redraw
 * rows that join or leave a duplicate-key conflict. applySelection checks that enabled rows have
 * distinct keys, then copies the table state into the TaskManager entries. updateTitle puts the
 * selected and total counts in the first column header.
 */
package com.obveto.client;

import com.obveto.submit.core.model.Market;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.beans.binding.IntegerBinding;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TableColumn;

public class FileListTable {

    /**
     * Kept as a field because updateTitle rewrites this column's header text.
     */
    private TableColumn<RecordItem, String> nameColumn;
    private SelectAllColumnPane table;

    /**
     * Row indexes flagged as duplicates by the last refreshHighlights; the next call redraws these
     * so rows that stopped conflicting lose their mark, and scrollToConflict scrolls to one of
     * them.
     */
    private Set<Integer> highlightedRows = new HashSet<>();

    public Node getView() {
        return table;
    }

    // Indexes of enabled rows with a path whose key is shared with another such row
    private static Set<Integer> collectDuplicateRows(List<RecordItem> models) {
        Set<Integer> dups = new HashSet<>();
        for (int i = 0; i < models.size(); i++) {
            RecordItem left = models.get(i);
            // Disabled rows and rows with blank text are skipped, so a key chosen without an
            // account never counts as a conflict.
            if (!left.isEnabled() || StringUtils2.isBlank(left.getText())) {
                continue;
            }
            // The inner loop starts at i + 1, so each pair is compared once and both indexes are
            // added; enabled rows with keys A, B, A give {0, 2}.
            for (int j = i + 1; j < models.size(); j++) {
                RecordItem right = models.get(j);
                if (!right.isEnabled() || StringUtils2.isBlank(right.getText())) {
                    continue;
                }
                if (left.getKey().equals(right.getKey())) {
                    dups.add(i);
                    dups.add(j);
                }
            }
        }
        return dups;
    }

    /**
     * Returns false and leaves the TaskManager entries untouched when enabled rows share a key;
     * otherwise returns true only if at least one row is enabled.
     */
    public boolean applySelection() {
        List<RecordItem> selected = table.getItems().stream().filter(RecordItem::isEnabled).collect(Collectors.toList());
        // Unlike collectDuplicateRows, this counts every enabled row, whatever its text; keys A,
        // A, B give 2 distinct values against 3 rows, so the selection is rejected.
        long unique = selected.stream().map(RecordItem::getKey).distinct().count();
        if (unique != selected.size()) {
            scrollToConflict();
            ServiceLocator.get(TaskManager.class).post(Record.xorString(""));
            return false;
        }
        // Each entry is matched by key: a matching row gives it that row's text and file and
        // enables it, and entries without a match are cleared and disabled.
        for (RecordItem model : ServiceLocator.get(TaskManager.class).getEntries()) {
            Optional<RecordItem> sel = selected.stream().filter(r -> model.getKey().equals(r.getKey())).findAny();
            if (sel.isPresent()) {
                model.setText(sel.get().getText());
                model.setFile(sel.get().getFile());
                model.setEnabled(true);
            } else {
                model.setText(null);
                model.setFile(null);
                model.setEnabled(false);
            }
        }
        return !selected.isEmpty();
    }

    public boolean hasEntry(Option account) {
        // True when some row has nonblank text equal to the account's key.
        return table.getItems().stream().filter(r -> !StringUtils2.isBlank(r.getText())).anyMatch(r -> account.key().equals(r.getText()));
    }

    // Decodes a string by XOR-ing characters from the end with two alternating keys
    public static String xorTransform(String text) {
        int keyA = (5 << 4) ^ ((3 << 2) ^ 1);
        int len = text.length();
        char[] buffer = new char[len];
        int keyB = ((2 ^ 5) << 3) ^ 2;
        keyA = ((3 ^ 5) << 4) ^ ((2 << 2) ^ 1);
        // Walks from the last index down: the last character is XORed with keyA, the one before it
        // with keyB, and so on; idx + 1 makes up for the post-decrement. For length 3, index 2
        // uses keyA, index 1 keyB, index 0 keyA, then the loop breaks.
        int idx = len - 1;
        while (idx >= 0) {
            buffer[idx--] = (char) (text.charAt(idx + 1) ^ keyA);
            if (idx < 0) {
                break;
            }
            buffer[idx--] = (char) (text.charAt(idx + 1) ^ keyB);
        }
        return new String(buffer);
    }

    // Pre-assigns a key and account from the file's category when possible
    private void addFile(File file, List<RecordItem> others, boolean append) {
        // Copied so that adding table rows here does not grow the caller's list; the uniqueness
        // check then covers rows built in this batch and, when appending, rows already in the
        // table.
        List<RecordItem> allOthers = new ArrayList<>(others);
        if (append) {
            allOthers.addAll(table.getItems());
        }
        RecordItem model = new RecordItem();
        String category;
        Optional<RecordItem> featured;
        // The key is set only when the market name is readable, the registry has an entry with
        // that label, that entry's index is 0 and the new row's kind is 0.
        if (StringUtils2.isNotBlank(category = MarketHelper.readMarketName(file)) && (featured = EntryRegistry.findByLabel(category)).isPresent() && featured.get().getIndex() == 0 && model.getKind() == 0) {
            model.setKey(featured.get().getKey());
            Optional<Option> assigned;
            // An account is filled in only if no other row already uses the key and the store
            // finds an option for the current profile; otherwise the row keeps the key with no
            // text and stays disabled.
            if (allOthers.stream().allMatch(r -> !model.getKey().equals(r.getKey())) && (assigned = SubmissionStore.getInstance().findForContext(ServiceLocator.get(TaskManager.class).getProfile(), model)).isPresent()) {
                model.setText(assigned.get().key());
                model.setEnabled(true);
            }
        }
        // The file is always set and the row always added, even when no key was found.
        model.setFile(file);
        others.add(model);
    }

    public void refreshHighlights() {
        // Both the current and the previous conflict rows have their column 2 cell refreshed, so
        // newly flagged rows and newly cleared rows both redraw; getCell returns null for rows not
        // on screen.
        Set<Integer> conflicts = collectDuplicateRows(table.getItems());
        conflicts.forEach(row -> {
            IndexedTableCell<?, ?> rowCell = ControlUtils.getCell(table, row, 2);
            if (rowCell != null) {
                rowCell.refresh();
            }
        });
        highlightedRows.forEach(row -> {
            IndexedTableCell<?, ?> rowCell = ControlUtils.getCell(table, row, 2);
            if (rowCell != null) {
                rowCell.refresh();
            }
        });
        highlightedRows.clear();
        highlightedRows.addAll(conflicts);
    }

    public void setFiles(Collection<File> files) {
        List<RecordItem> rows = new ArrayList<>(files.size());
        for (File file : files) {
            addFile(file, rows, false);
        }
        // The extractor makes the list report a change when a row's enabled flag changes, not only
        // when rows are added or removed.
        table.setItems(FXCollections.observableList(rows, p -> new Observable[]{p.enabledProperty()}));
        updateTitle();
    }

    /**
     * Copies only registry metadata; the file, text and enabled flag stay as they were and are set
     * by the caller.
     */
    private static void copyFields(RecordItem src, RecordItem dst) {
        dst.setRank(src.getRank());
        dst.setCode(src.getCode());
        dst.setKey(src.getKey());
        dst.setName(src.getName());
        dst.setAuthor(src.getAuthor());
        dst.setNote(src.getNote());
        dst.setKind(src.getKind());
        dst.setIndex(src.getIndex());
    }

    public void selectByPath(String path) {
        // Finds the first row whose key equals path and refreshes its column 3 cell; nothing
        // happens if there is no such row or the cell is not rendered.
        Optional<RecordItem> target = table.getItems().stream().filter(m -> m.getKey() != null && m.getKey().equals(path)).findFirst();
        if (target.isPresent()) {
            int idx = table.getItems().indexOf(target.get());
            IndexedTableCell<?, ?> cell = ControlUtils.getCell(table, idx, 3);
            if (cell != null) {
                cell.refresh();
            }
        }
    }

    public IntegerBinding selectedCountProperty() {
        return table.getSelectedCountBinding();
    }

    private void scrollToConflict() {
        // The element is taken from a HashSet, so which conflicting row is shown is not fixed by
        // row order.
        int row = highlightedRows.iterator().next();
        table.scrollTo(row);
    }

    public void addFiles(Collection<File> files) {
        List<RecordItem> rows = new ArrayList<>(files.size());
        for (File file : files) {
            addFile(file, rows, true);
        }
        table.getItems().addAll(rows);
        // Scrolls to the last row so the newly added files are visible.
        table.scrollTo(table.getItems().size() - 1);
        updateTitle();
    }

    public FileListTable() {
        table = new SelectAllColumnPane();
        nameColumn = new TableColumn<>(FileStore.decodeText(""));
        nameColumn.setCellValueFactory(p -> new SimpleStringProperty(p.getValue().getFile().getName()));
        nameColumn.setCellFactory(PaddedTableCell.cellFactory(Insets.EMPTY));
        // Each of the four columns gets a quarter of the table width after 45 is subtracted.
        nameColumn.prefWidthProperty().bind(table.widthProperty().subtract(45).divide(4));

        TableColumn<RecordItem, String> codeColumn = new TableColumn<>(Record.xorString(""));
        codeColumn.setCellValueFactory(p -> p.getValue().keyProperty());
        codeColumn.setCellFactory(c -> new IndexedTableCell<RecordItem, String>() {

            private static final String PLACEHOLDER = Market.xorDecrypt("");

            private ComboBox<String> comboBox = new ComboBox<>();
            private InvalidationListener valueListener;

            {
                comboBox.setPromptText(HeaderBar.unscramble(""));
                comboBox.prefWidthProperty().bind(widthProperty().subtract(20));
                // Kept in a field so updateItem can detach and reattach the same listener.
                valueListener = i -> onValueChanged();
            }

            // A blank choice clears the key. A known code copies the registry fields and
            // auto-assigns an account only if no other row has that key. Any path that does not
            // assign clears the text and disables the row, and highlights are then recomputed.
            private void onValueChanged() {
                String code = comboBox.getValue();
                RecordItem model = getTableView().getItems().get(getIndex());
                boolean failed = true;
                if (StringUtils2.isBlank(code)) {
                    model.setKey(null);
                } else {
                    Optional<RecordItem> recordOpt = EntryRegistry.findByKey(code);
                    if (recordOpt.isPresent()) {
                        copyFields(recordOpt.get(), model);
                        Optional<Option> assigned;
                        if (getTableView().getItems().stream().filter(other -> other != model).allMatch(r -> !model.getKey().equals(r.getKey())) && (assigned = SubmissionStore.getInstance().findForContext(ServiceLocator.get(TaskManager.class).getProfile(), model)).isPresent()) {
                            model.setText(assigned.get().key());
                            model.setEnabled(true);
                            failed = false;
                        }
                    } else {
                        model.setKey(null);
                    }
                }
                if (failed) {
                    model.setText(null);
                    model.setEnabled(false);
                }
                refreshHighlights();
            }

            @Override
            public void updateItem(String item, boolean empty) {
                super.updateItem(item, empty);
                if (empty) {
                    setGraphic(null);
                } else {
                    // Detached while refreshOptions sets the value, so that redrawing the cell
                    // does not run onValueChanged and rewrite the model.
                    comboBox.valueProperty().removeListener(valueListener);
                    refreshOptions();
                    setGraphic(comboBox);
                    comboBox.valueProperty().addListener(valueListener);
                }
            }

            private void refreshOptions() {
                // Lists codes of registry entries whose index is not 1, then inserts one extra
                // item at position 0.
                List<String> codes = EntryRegistry.getEntries(false).stream().filter(r -> r.getIndex() != 1).map(RecordItem::getCode).collect(Collectors.toList());
                // Cells are reused for different rows, so the style class is removed first and
                // added back only when this row is in the duplicate set.
                comboBox.getStyleClass().remove(HeaderBar.unscramble(""));
                comboBox.setItems(FXCollections.observableArrayList(codes));
                comboBox.getItems().add(0, Market.xorDecrypt(""));
                Set<Integer> dupRows = collectDuplicateRows(getTableView().getItems());
                if (dupRows.contains(getIndex())) {
                    comboBox.getStyleClass().add(HeaderBar.unscramble(""));
                }
                String key = getItem();
                // Shows the registry code for the row's key, or no value when the key is blank.
                comboBox.setValue(StringUtils2.isBlank(key) ? null : EntryRegistry.getEntry(key).getCode());
            }
        });
        codeColumn.prefWidthProperty().bind(table.widthProperty().subtract(45).divide(4));

        TableColumn<RecordItem, String> userColumn = new TableColumn<>(FileStore.decodeText(""));
        userColumn.setCellFactory(ChoiceCell.cellFactory());
        userColumn.setCellValueFactory(p -> new StringBinding() {

            {
                // Depends on both key and text, so the cell recomputes when the key changes even
                // though the value is the text alone.
                bind(p.getValue().keyProperty(), p.getValue().textProperty());
            }

            @Override
            public String computeValue() {
                return p.getValue().getText();
            }
        });
        userColumn.prefWidthProperty().bind(table.widthProperty().subtract(45).divide(4));

        TableColumn<RecordItem, String> deleteColumn = new TableColumn<>();
        deleteColumn.setCellValueFactory(p -> p.getValue().keyProperty());
        deleteColumn.setCellFactory(RowDeleteCell.cellFactory());
        deleteColumn.prefWidthProperty().bind(table.widthProperty().subtract(45).divide(4));

        table.getColumns().addAll(Arrays.asList(nameColumn, codeColumn, userColumn, deleteColumn));
        // Columns stay in a fixed order and rows are never sorted, so the column and row indexes
        // passed to getCell match the list.
        FieldStyler.setReorderable(table, false);
        FieldStyler.setSortable(table, false);

        // Keeps the header count current as rows are enabled or disabled.
        selectedCountProperty().addListener(a -> updateTitle());
    }

    private void updateTitle() {
        nameColumn.setText(Record.xorString("") + selectedCountProperty().get() + FileStore.decodeText("") + table.getItems().size() + Record.xorString(""));
    }
}
