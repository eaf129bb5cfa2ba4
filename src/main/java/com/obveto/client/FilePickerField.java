/*
 * A labeled form row that collects one or more file paths through a file chooser. The first
 * accepted file is held in path and shown next to the choose button, and each later one becomes a
 * FileEntry row appended below it in entryBox. getPaths joins the primary path with the extra
 * entries in order, and onBind hands that method to the PickerSpec as its source so the spec reads
 * the current list.
 */
package com.obveto.client;

import com.obveto.submit.core.model.SubmitElement;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.FileChooser;

import org.apache.log4j.Logger;

public class FilePickerField extends LabeledRow<List<String>, PickerSpec> {

    public HBox row;

    private String path;
    private Label pathLabel;
    private Button clearButton;
    private List<FileEntry> entries;
    private Label countLabel;
    /**
     * Its first child is always row; the extra file rows follow it.
     */
    private VBox entryBox = new VBox(5.0);

    private static final Logger log = Logger.getLogger(PickerSpec.class);

    @Override
    public void setReady(boolean flag) {
        log.info(BindableField.decode(""));
    }

    public static VBox getEntryBox(FilePickerField picker) {
        return picker.entryBox;
    }

    public static List getEntries(FilePickerField picker) {
        return picker.entries;
    }

    public FilePickerField(String label) {
        super(label);

        entryBox.setAlignment(Pos.TOP_LEFT);
        row = new HBox(10.0);
        row.setAlignment(Pos.CENTER_LEFT);
        pathLabel = new Label();
        row.getChildren().add(pathLabel);
        var chooseButton = new Button(SubmitElement.decodeString(""));
        chooseButton.getStyleClass().add(BindableField.decode(""));
        chooseButton.setOnAction(event -> {
            event.consume();
            PickerSpec fs = spec;
            // The upper bound is the last value of the spec's limit: with a limit ending in 3 and
            // three paths already chosen, a message is shown and no chooser opens.
            if (getPaths().size() >= fs.getLimit().getLast()) {
                ServiceLocator.get(ParameterPane.class).showMessage(
                        new StringBuilder(BindableField.decode(""))
                                .append(fs.getLimit().getLast())
                                .append(SubmitElement.decodeString("")).toString());
                return;
            }
            FileChooser chooser = new FileChooser();
            chooser.setTitle(BindableField.decode(""));
            // Each validator contributes one extension filter built from its own extensions.
            for (FileValidator v : fs.getValidators()) {
                List<String> extensions = v.getExtensions().stream()
                        .map(e -> new StringBuilder(SubmitElement.decodeString(""))
                                .append(e).toString())
                        .collect(Collectors.toList());
                chooser.getExtensionFilters()
                        .add(new FileChooser.ExtensionFilter(SubmitElement.decodeString(""),
                                extensions));
            }
            File file = chooser.showOpenDialog(ServiceLocator.getStage());
            if (file == null) {
                return;
            }
            // validate returns a blank message when the file is accepted; anything else is shown
            // to the user and the file is dropped.
            String msg = fs.validate(file);
            if (StringUtils2.isBlank(msg)) {
                // Whether the primary slot is free is judged from the label text, which setPath
                // keeps in step with path.
                if (StringUtils2.isBlank(pathLabel.getText())) {
                    setPath(file.getAbsolutePath());
                } else {
                    var entry = new FileEntry(this, file.getAbsolutePath());
                    entries.add(entry);
                    entryBox.getChildren().add(entry.getNode());
                }
            } else {
                ServiceLocator.get(ParameterPane.class).showMessage(msg);
            }
        });
        row.getChildren().add(chooseButton);
        clearButton = new Button(SubmitElement.decodeString(""));
        clearButton.getStyleClass().add(BindableField.decode(""));
        // Clearing only empties the primary path; extra entries stay.
        clearButton.setOnAction(event -> setPath(null));
        countLabel = new Label();
        row.getChildren().add(countLabel);
        entries = new ArrayList<>();
        entryBox.getChildren().add(row);
        container.getChildren().add(entryBox);
    }

    @Override
    public List<String> getValue2() {
        return getPaths();
    }

    @Override
    public void setValue(List<String> paths) {
        setPaths(paths);
    }

    private void setPath(String path) {

        if (StringUtils2.isBlank(path)) {
            row.getChildren().remove(clearButton);
        } else if (!row.getChildren().contains(clearButton)) {
            // The clear button goes before the last child, the count label: with pathLabel, the
            // choose button and countLabel present, it lands at index 2.
            row.getChildren().add(row.getChildren().size() - 1, clearButton);
        }
        pathLabel.setText(StringUtils2.isBlank(path) ? null : new File(path).getName());
        this.path = path;
    }

    public List<String> getPaths() {
        // A blank primary path is skipped, so after a clear the list can start with an extra
        // entry's path.
        List<String> paths = new ArrayList<>(1 + entries.size());
        if (StringUtils2.isNotBlank(path)) {
            paths.add(path);
        }
        for (FileEntry entry : entries) {
            paths.add(entry.getPath());
        }
        return paths;
    }

    /**
     * An empty or null list removes every entry; otherwise the first path becomes primary and the
     * rest replace all existing entries.
     */
    public void setPaths(List<String> paths) {
        if (CollectionUtils2.isEmpty(paths)) {
            setPath(null);
            Iterator<FileEntry> iterator = entries.iterator();
            while (iterator.hasNext()) {
                FileEntry entry = iterator.next();
                entryBox.getChildren().remove(entry.getNode());
                iterator.remove();
            }
        } else {
            setPath(paths.get(0));
            entries.clear();
            // Removes every entryBox child after index 0, keeping row.
            entryBox.getChildren().remove(1, entryBox.getChildren().size());
            for (int i = 1; i < paths.size(); i++) {
                FileEntry entry = new FileEntry(this, paths.get(i));
                entries.add(entry);
                entryBox.getChildren().add(entry.getNode());
            }
        }
    }

    @Override
    public void onBind() {
        super.onBind();
        PickerSpec fs = spec;
        countLabel.setText(new StringBuilder(BindableField.decode(""))
                .append(fs.getMinCount())
                .append(SubmitElement.decodeString("")).toString());
        // The spec gets a method reference, so it reads the paths at the time it calls it rather
        // than a snapshot taken at bind time.
        fs.bindSource(this::getPaths);
    }
}
