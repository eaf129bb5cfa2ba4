package com.obveto.client;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.FileChooser;

/**
 * A row for a file field holding up to a number of files of the given extensions (CategoryItemPane): each chosen
 * file a line with its name and a remove mark, and a button that adds one with a file dialog.
 */
public class FileListField extends CollapsibleRow<RecordWrapper> {

    private final int maxCount;
    private final List<String> extensions;
    private final List<String> paths = new ArrayList<>();
    private final VBox lines = new VBox(5);
    private final Button addButton = new Button(ValueControl.decodeString(""));

    public FileListField(String title, int maxCount, List<String> extensions) {
        super(title, false);
        this.maxCount = maxCount;
        this.extensions = extensions == null ? new ArrayList<>() : new ArrayList<>(extensions);
        box.setAlignment(Pos.TOP_LEFT);
        addButton.setPrefSize(64, 24);
        addButton.setOnAction(event -> {
            event.consume();
            if (paths.size() >= this.maxCount) {
                showMessage(ValueControl.decodeString("") + this.maxCount);
                return;
            }
            FileChooser chooser = new FileChooser();
            chooser.setInitialDirectory(WorkDirectory.getDirectory());
            if (!this.extensions.isEmpty()) {
                chooser.getExtensionFilters().add(new FileChooser.ExtensionFilter(ValueControl.decodeString(""),
                        this.extensions.stream().map(e -> ValueControl.decodeString("") + e).collect(Collectors.toList())));
            }
            File file = chooser.showOpenDialog(ServiceLocator.getStage());
            if (file == null) {
                return;
            }
            WorkDirectory.setDirectory(file);
            paths.add(file.getAbsolutePath());
            changed();
        });
        lines.getChildren().add(addButton);
        box.getChildren().add(lines);
    }

    /** Shows the files again, the rule's error for them (or none), and tells the form. */
    private void changed() {
        showPaths();
        String error = binding == null ? null : binding.getValidationError(getValue2());
        if (error == null) {
            reset();
        } else {
            showMessage(error);
        }
        fireAction();
    }

    private void showPaths() {
        lines.getChildren().retainAll(addButton);
        for (String path : paths) {
            Label name = new Label(new File(path).getName());
            Label remove = new Label(ValueControl.decodeString(""));
            remove.setOnMouseClicked(event -> {
                paths.remove(path);
                changed();
            });
            HBox line = new HBox(10, name, remove);
            line.setAlignment(Pos.CENTER_LEFT);
            lines.getChildren().add(lines.getChildren().size() - 1, line);
        }
    }

    @Override
    public void setValue(RecordWrapper value) {
        paths.clear();
        if (value != null) {
            paths.addAll(value.getPaths());
        }
        showPaths();
    }

    @Override
    public RecordWrapper getValue2() {
        return new RecordWrapper(paths);
    }

    @Override
    public void setEditable(boolean editable) {
        addButton.setVisible(editable);
    }
}
