package com.obveto.client;

import java.io.File;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.text.TextAlignment;

public class FileItem {
    public final FileListPane pane;
    private String path;

    private ImageView icon;
    private Label label;

    public Node getNode() {
        return label;
    }

    public FileItem(FileListPane pane, String path) {
        this.pane = pane;

        File f = new File(path);
        label = new Label(f.getName());
        label.getStyleClass().add(CodeChecker.decodeString(""));
        icon = new ImageView(FileListPane.getIcons()[0]);

        label.setContentDisplay(javafx.scene.control.ContentDisplay.RIGHT);
        label.setTextAlignment(TextAlignment.LEFT);
        label.setGraphic(icon);

        label.setOnMouseClicked(event -> {
            event.consume();
            if (event.getX() < (label.getWidth() - 15)) {
                return;
            }
            BasePane.confirm(pane.getRule().getOwner().getPrompt(), Messages.decodeText(""), confirmed -> {
                if (confirmed) {
                    FileListPane.removeItemFrom(pane, this);
                    FileListPane.notifyFilesChanged(pane);
                }
            });
        });

        label.setOnMouseMoved(event -> {
            event.consume();
            if (event.getX() < (label.getWidth() - 15)) {
                icon.setImage(FileListPane.getIcons()[0]);
            } else {
                icon.setImage(FileListPane.getIcons()[1]);
            }
        });

        label.setOnMouseExited(event -> {
            event.consume();
            icon.setImage(FileListPane.getIcons()[0]);
        });

        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
