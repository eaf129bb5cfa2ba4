package com.obveto.client;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.stage.FileChooser;

import org.apache.log4j.Logger;

public class FileListPane extends LabeledRow {

    private VBox listBox;
    public HBox addBar;
    private boolean expanded = true;

    private Label emptyLabel;
    private Label moreLabel;
    private VBox container5 = new VBox(5.0);
    private List<FileEntry> entries = new ArrayList<>();
    private static final int MAX_VISIBLE = 3;

    public void setPaths(List<String> paths) {
        if (Objects.equals(getPaths(), paths) && expanded) return;
        listBox.getChildren().remove(1, listBox.getChildren().size());
        if (CollectionUtils2.isEmptyCollection(paths)) {
            entries.clear();
            listBox.getChildren().add(emptyLabel);
        } else {
            entries.clear();
            for (int i = 0; i < paths.size(); i++) {
                FileEntry entry = new FileEntry(this, paths.get(i));
                entries.add(entry);
                listBox.getChildren().add(entry.getNode());
            }
            if (entries.size() > MAX_VISIBLE) {
                listBox.getChildren().add(moreLabel);
            }
        }
        moreLabel.setText(NodeBounds.decode(""));
        expanded = true;
    }

    private void revealFolder() {
        FileListValidator validator = (FileListValidator) model;
        if (validator instanceof AppItem) {
            ResultPage.getInstance().showCount(validator.getLimits().getMaxCount());
            ResultPage.getInstance().show();
            return;
        }
        showStatus(TreeEntry.decodeString("") + validator.getLimits().getMaxCount() + NodeBounds.decode(""));
    }

    void removeEntry(FileEntry entry) {
        entries.remove(entry);
        listBox.getChildren().remove(1, listBox.getChildren().size());
        if (entries.isEmpty()) {
            listBox.getChildren().add(emptyLabel);
        } else {
            for (FileEntry e : entries)
                listBox.getChildren().add(e.getNode());
            if (entries.size() > MAX_VISIBLE) {
                listBox.getChildren().add(moreLabel);
            }
        }
        if (!expanded) {
            moreLabel.setText(TreeEntry.decodeString(""));
            expanded = true;
        }
    }

    private static final Logger logger = Logger.getLogger(FileListValidator.class);

    @Override
    public void setEnabled(boolean value) {
        logger.info(NodeBounds.decode(""));
    }

    public FileListPane(String text) {
        super(text);
        container5.setAlignment(Pos.TOP_LEFT);
        listBox = new VBox(5.0);
        listBox.setAlignment(Pos.TOP_LEFT);
        addBar = new HBox(10.0);
        addBar.setAlignment(Pos.CENTER_LEFT);
        Button addButton = new Button(TreeEntry.decodeString(""));
        addButton.setPrefSize(64.0, 24.0);
        addButton.getStyleClass().addAll(NodeBounds.decode(""), TreeEntry.decodeString(""));
        addBar.getChildren().add(addButton);
        addButton.setOnAction(e -> {
            e.consume();
            FileListValidator validator = (FileListValidator) model;
            if (getPaths().size() >= validator.getLimits().getMaxCount()) {
                revealFolder();
                return;
            }
            FileChooser chooser = new FileChooser();
            chooser.setInitialDirectory(WorkDirectory.getDir());
            chooser.setTitle(TreeEntry.decodeString(""));
            for (UploadValidator type : validator.getFileTypes()) {
                List<String> exts = type.getExtensions().stream().map(ext -> TreeEntry.decodeString("") + ext).collect(Collectors.toList());
                FileChooser.ExtensionFilter filter = new FileChooser.ExtensionFilter(NodeBounds.decode(""), exts);
                chooser.getExtensionFilters().add(filter);
            }
            File selected = chooser.showOpenDialog(ServiceLocator.getStage());
            if (selected == null) return;
            WorkDirectory.setDir(selected);
            String vr;
            if (StringUtils2.isBlank(vr = validator.validatePath(selected.getAbsolutePath()))) {
                refresh();
                addFile(selected);
                refreshEntries();
            } else {
                showStatus(vr);
            }
        });
        emptyLabel = new Label();
        emptyLabel.setPrefWidth(220.0);
        emptyLabel.setWrapText(true);
        moreLabel = new Label();
        moreLabel.getStyleClass().add(NodeBounds.decode(""));
        // Toggles between showing only the first entries and all of them
        moreLabel.setOnMouseClicked(e -> {
            e.consume();
            if (expanded) {
                for (int i = MAX_VISIBLE; i < entries.size(); i++) {
                    FileEntry entry = entries.get(i);
                    listBox.getChildren().remove(entry.getNode());
                }
                moreLabel.setText(NodeBounds.decode(""));
            } else {
                listBox.getChildren().remove(moreLabel);
                for (int i = MAX_VISIBLE; i < entries.size(); i++) {
                    FileEntry entry = entries.get(i);
                    listBox.getChildren().add(entry.getNode());
                }
                listBox.getChildren().add(moreLabel);
                moreLabel.setText(TreeEntry.decodeString(""));
            }
            expanded = !expanded;
        });
        listBox.getChildren().add(addBar);
        container5.getChildren().add(listBox);
        container.getChildren().add(container5);
    }

    @Override
    public void onModelChanged() {
        super.onModelChanged();
        FileListValidator validator = (FileListValidator) model;
        emptyLabel.setText(validator.getDisplayName());
        validator.setPathSupplier(this::getPaths);
        if (CollectionUtils2.isEmptyCollection(entries) && !listBox.getChildren().contains(emptyLabel)) {
            listBox.getChildren().add(emptyLabel);
        }
    }

    private void showStatus(String text) {
        ServiceLocator.get(TaskManager.class).post(text);
    }


    private static final Image[] icons = ImageUtil.splitIntoColumns(ImageLoader.loadResource(NodeBounds.decode("")), 3);

    public static Image[] getIcons() {
        return icons;
    }

    @Override
    public Object getValue() {
        return getPaths();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setValue(Object value) {
        setPaths((List<String>) value);
    }

    @Override
    public void setLabel(String text) {
        if (valueText == null) valueText = new Text();
        valueText.setFill(Color.valueOf(TreeEntry.decodeString("")));
        valueText.setText(text);
        ControlUtils.addChildOnce(container5, valueText);
    }

    public List<String> getPaths() {
        return entries.stream().map(FileEntry::getPath).collect(Collectors.toList());
    }

    private void addFile(File file) {
        listBox.getChildren().remove(emptyLabel);
        FileEntry entry = new FileEntry(this, file.getAbsolutePath());
        entries.add(entry);
        listBox.getChildren().remove(1, listBox.getChildren().size());
        for (FileEntry e : entries)
            listBox.getChildren().add(e.getNode());
        if (entries.size() > MAX_VISIBLE) {
            listBox.getChildren().add(moreLabel);
        }
        if (!expanded) {
            moreLabel.setText(NodeBounds.decode(""));
            expanded = true;
        }
    }
}
