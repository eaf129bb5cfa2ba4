/*
 * One extra selected file, shown as a row with its file name and a remove button, belonging to a
 * FilePickerField.
 */
package com.obveto.client;

import java.io.File;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;

public class FileEntry {
    private Label nameLabel;
    private Button removeButton;
    private String path;
    private HBox row;

    public final FilePickerField owner;

    public String getPath() {
        return path;
    }

    public FileEntry(FilePickerField owner, String path) {
        this.owner = owner;
        row = new HBox(10.0);
        row.setAlignment(Pos.CENTER_LEFT);
        // Only the last path segment is shown; the full path is kept for the owner's getPaths.
        nameLabel = new Label(new File(path).getName());
        row.getChildren().add(nameLabel);
        removeButton = new Button(ClientException2.decodeString(""));
        removeButton.getStyleClass().add(ClientException2.decodeString(""));


        row.getChildren().add(removeButton);
        // Removal unhooks this handler, then drops the entry from the owner's list and its row
        // from the owner's entry box, so getPaths no longer reports this path.
        removeButton.setOnAction(event -> {
            event.consume();
            removeButton.setOnAction(null);
            FilePickerField.getEntries(owner).remove(this);
            FilePickerField.getEntryBox(owner).getChildren().remove(row);
        });
        this.path = path;
    }

    public Node getNode() {
        return row;
    }

    /**
     * Returns its argument unchanged.
     */
    public static String unscramble(String text) { return text; }
}
