package com.obveto.client;

import com.obveto.submit.core.model.App;

import java.io.File;

import javafx.scene.Node;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.text.TextAlignment;

public class FileEntry {

    private ImageView icon;
    public final FileListPane owner;
    private Label label;
    private String path;

    public Node getNode() {
        return label;
    }

    public String getPath() {
        return path;
    }

    public FileEntry(FileListPane parent, String path) {
        this.owner = parent;
        label = new Label(new File(path).getName());
        label.getStyleClass().add(ImageCardPicker.decodeText(""));
        icon = new ImageView(FileListPane.getIcons()[0]);
        label.setContentDisplay(ContentDisplay.RIGHT);
        label.setTextAlignment(TextAlignment.LEFT);
        label.setGraphic(icon);

        // Only clicks on the icon area at the right edge ask to remove the entry
        label.setOnMouseClicked(e -> {
            e.consume();
            if (e.getX() < label.getWidth() - 15) return;
            BaseDialog.showConfirm(((FileListValidator) owner.getModel()).getDialogText().getTitle(), App.decode(""), yes -> {
                if (yes) {
                    owner.removeEntry(this);
                    owner.refreshEntries();
                }
            });
        });
        label.setOnMouseMoved(e -> {
            e.consume();
            icon.setImage(e.getX() < label.getWidth() - 15 ? FileListPane.getIcons()[0] : FileListPane.getIcons()[1]);
        });
        label.setOnMouseExited(e -> {
            e.consume();
            icon.setImage(FileListPane.getIcons()[0]);
        });

        this.path = path;
    }
}
