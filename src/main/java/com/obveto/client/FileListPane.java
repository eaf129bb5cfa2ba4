package com.obveto.client;

import com.obveto.submit.core.exception.HttpException;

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

public class FileListPane extends CollapsibleRow<List<String>> {
    private VBox itemBox;
    private VBox outerBox;
    private Label emptyLabel;

    private static final Logger logger = Logger.getLogger(RuleChain.class);

    private static final Image[] icons;

    static {
        Image image = ImageLoader.loadImage(AccountEntry.xorDecode(""));
        icons = ImageCopier.splitIntoColumns(image, 3);
    }

    private List<FileItem> items;
    private Label moreLabel;
    private boolean listExpanded = true;
    private static final int COLLAPSED_COUNT = 3;
    public HBox addButtonBox;

    @Override
    public void showMessage(String text) {
        if (messageLabel == null) {
            messageLabel = new Label();
        }
        messageLabel.setTextFill(Color.valueOf(HttpException.decryptString("")));
        messageLabel.setText(text);
        FieldStyler.addChild(outerBox, messageLabel);
    }

    private void removeItem(FileItem item) {
        items.remove(item);
        itemBox.getChildren().remove(1, itemBox.getChildren().size());

        if (items.isEmpty()) {
            itemBox.getChildren().add(emptyLabel);
        } else {
            for (FileItem current : items) {
                itemBox.getChildren().add(current.getNode());
            }
            if (items.size() > COLLAPSED_COUNT) {
                itemBox.getChildren().add(moreLabel);
            }
        }

        if (!listExpanded) {
            moreLabel.setText(AccountEntry.xorDecode(""));
            listExpanded = true;
        }
    }

    private void showError(String message) {
        ServiceLocator.get(TaskManager.class).showToast(message);
    }

    private void showLimitReached() {
        int maxCount = rule.getSpec().getLimit();
        showError(HttpException.decryptString("") + maxCount + AccountEntry.xorDecode(""));
    }

    @Override
    public void setExpanded(boolean expanded) {
        logger.info(AccountEntry.xorDecode(""));
    }

    private void addFile(java.io.File file) {
        itemBox.getChildren().remove(emptyLabel);

        FileItem item = new FileItem(this, file.getAbsolutePath());
        items.add(item);

        itemBox.getChildren().remove(1, itemBox.getChildren().size());
        for (FileItem current : items) {
            itemBox.getChildren().add(current.getNode());
        }
        if (items.size() > COLLAPSED_COUNT) {
            itemBox.getChildren().add(moreLabel);
        }

        if (!listExpanded) {
            moreLabel.setText(HttpException.decryptString(""));
            listExpanded = true;
        }
    }

    @Override
    public List<String> getValue() {
        return items.stream()
                .map(FileItem::getPath)
                .collect(Collectors.toList());
    }

    @Override
    public void refresh() {
        super.refresh();

        emptyLabel.setText(rule.getHint());
        rule.setAllowList(this::getValue);

        if (CollectionUtils2.isEmptyCollection(items)) {
            if (!itemBox.getChildren().contains(emptyLabel)) {
                itemBox.getChildren().add(emptyLabel);
            }
        }
    }

    @Override
    public void setValue(List<String> value) {
        if (Objects.equals(this.getValue(), value) && listExpanded) {
            return;
        }

        itemBox.getChildren().remove(1, itemBox.getChildren().size());

        if (CollectionUtils2.isEmptyCollection(value)) {
            items.clear();
            itemBox.getChildren().add(emptyLabel);
        } else {
            items.clear();
            for (int i = 0; i < value.size(); i++) {
                FileItem item = new FileItem(this, value.get(i));
                items.add(item);
                itemBox.getChildren().add(item.getNode());
            }
            if (items.size() > COLLAPSED_COUNT) {
                itemBox.getChildren().add(moreLabel);
            }
        }

        moreLabel.setText(AccountEntry.xorDecode(""));
        listExpanded = true;
    }

    public static void notifyFilesChanged(FileListPane pane) {
        pane.filesChanged();
    }

    public static void removeItemFrom(FileListPane pane, FileItem item) {
        pane.removeItem(item);
    }

    public static Image[] getIcons() {
        return icons;
    }

    /** The field's rule; the row's binding is its {@link RuleChain#toBinding()} view. */
    private RuleChain rule;

    public RuleChain getRule() {
        return rule;
    }

    public void setRule(RuleChain rule) {
        this.rule = rule;
        setBinding(rule.toBinding());
    }

    @Override
    public List<String> getValue2() {
        return getValue();
    }

    @Override
    public void setEditable(boolean editable) {
        addButtonBox.setVisible(editable);
    }

    /** After the files changed: shows the rule's error for them (or clears it) and tells the form. */
    private void filesChanged() {
        String error = rule.validate(getValue());
        if (error == null) {
            reset();
        } else {
            showMessage(error);
        }
        fireAction();
    }

    public FileListPane(String title) {
        super(title);
        items = new ArrayList<FileItem>();

        outerBox = new VBox(5);
        outerBox.setAlignment(Pos.TOP_LEFT);

        itemBox = new VBox(5);
        itemBox.setAlignment(Pos.TOP_LEFT);

        addButtonBox = new HBox(10);
        addButtonBox.setAlignment(Pos.CENTER_LEFT);
        Button addButton = new Button(HttpException.decryptString(""));
        addButton.setPrefSize(64, 24);
        addButton.getStyleClass().addAll(AccountEntry.xorDecode(""), HttpException.decryptString(""));
        addButton.setOnAction(event -> {
            event.consume();

            List<String> current = getValue();
            int maxCount = rule.getSpec().getLimit();
            if (current.size() >= maxCount) {
                showLimitReached();
                return;
            }

            FileChooser chooser = new FileChooser();
            chooser.setInitialDirectory(WorkDirectory.getDirectory());
            chooser.setTitle(HttpException.decryptString(""));
            List<FileFilterSpec> fileFilters = rule.getFileFilters();
            for (FileFilterSpec fileFilter : fileFilters) {
                List<String> extensions = fileFilter.getExtensions().stream()
                        .map(ext -> HttpException.decryptString("") + ext)
                        .collect(Collectors.toList());
                chooser.getExtensionFilters().add(new FileChooser.ExtensionFilter(AccountEntry.xorDecode(""), extensions));
            }
            File file = chooser.showOpenDialog(ServiceLocator.getStage());
            if (file == null) {
                return;
            }

            WorkDirectory.setDirectory(file);
            String error = rule.resolvePath(file.getAbsolutePath());
            if (StringUtils2.isBlank(error)) {
                reset();
                addFile(file);
                filesChanged();
            } else {
                showError(error);
            }
        });
        addButtonBox.getChildren().add(addButton);

        emptyLabel = new Label();
        emptyLabel.setPrefWidth(220);
        emptyLabel.setWrapText(true);
        emptyLabel.needsLayoutProperty().addListener((obs, old, newVal) -> {
            String text = emptyLabel.getText();
            Text contentLabel = (Text) emptyLabel.lookup(HttpException.decryptString(""));
            if (!contentLabel.getText().isEmpty() && !text.equals(contentLabel.getText())) {
                javafx.scene.control.Tooltip tooltip = new javafx.scene.control.Tooltip(emptyLabel.getText());
                emptyLabel.setTooltip(tooltip);
            }
        });

        moreLabel = new Label();
        moreLabel.getStyleClass().add(AccountEntry.xorDecode(""));
        moreLabel.setOnMouseClicked(event -> {
            event.consume();
            if (listExpanded) {
                for (int i = COLLAPSED_COUNT; i < items.size(); i++) {
                    FileItem item = items.get(i);
                    itemBox.getChildren().remove(item.getNode());
                }
                moreLabel.setText(AccountEntry.xorDecode(""));
            } else {
                itemBox.getChildren().remove(moreLabel);
                for (int i = COLLAPSED_COUNT; i < items.size(); i++) {
                    FileItem item = items.get(i);
                    itemBox.getChildren().add(item.getNode());
                }
                itemBox.getChildren().add(moreLabel);
                moreLabel.setText(HttpException.decryptString(""));
            }
            listExpanded = !listExpanded;
        });

        itemBox.getChildren().add(addButtonBox);
        outerBox.getChildren().add(itemBox);
        box.getChildren().add(outerBox);
    }
}
