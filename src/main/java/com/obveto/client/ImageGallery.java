/*
 * Shows a scrollable grid of chosen image files as 144x256 tiles. Clicking a placeholder tile
 * opens a multi-file chooser, and each accepted file becomes a GalleryItem inserted before the
 * trailing placeholder. Files already in the gallery, or whose size is not exactly 9:16 width to
 * height, are dropped with a toast. Each item can be replaced or removed through its own labels,
 * which call back into the gallery. The gallery keeps items, the flow pane's children and the
 * observable itemCount in step, and getSelectedFiles returns the chosen files in display order.
 */
package com.obveto.client;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.stage.FileChooser;

public class ImageGallery {

    private File lastDirectory;

    /**
     * Kept equal to items.size() by every add, remove and clear, and exposed as a property so
     * other views can follow the count.
     */
    private IntegerProperty itemCount = new SimpleIntegerProperty(0);

    private ScrollPane scrollPane;
    /**
     * Horizontal gap 40, vertical gap 10. While empty the pane holds two placeholders; once any
     * item exists it holds the item tiles followed by one trailing placeholder.
     */
    private FlowPane flowPane = new FlowPane(40, 10);
    private List<GalleryItem> items = new ArrayList<>();

    public Node getView() {
        return scrollPane;
    }

    public ImageGallery() {
        flowPane.setPadding(new Insets(5));
        // 占位区
        flowPane.getChildren().add(createPlaceholder());
        // Starts in the empty state of two placeholders; chooseImages removes the last one when
        // the first items arrive.
        flowPane.getChildren().add(createPlaceholder());

        scrollPane = new ScrollPane();
        scrollPane.setFitToWidth(true);
        scrollPane.setPannable(false);
        scrollPane.setContent(flowPane);
    }

    private Node createPlaceholder() {
        ImageView imageView = ImageLoader.createImageView(NodeBounds.unscramble(""));
        imageView.setFitHeight(256);
        imageView.setFitWidth(144);
        imageView.setOnMouseClicked(event -> chooseImages(event));

        StackPane stackPane = new StackPane();
        stackPane.getStyleClass().add(CollectionUtils2.unscrambleText(""));
        stackPane.setMaxSize(144, 256);
        stackPane.getChildren().add(imageView);
        return stackPane;
    }

    private void chooseImages(MouseEvent event) {
        event.consume();

        FileChooser fileChooser = new FileChooser();
        // lastDirectory stays null until a file is accepted, so the first dialog opens in the
        // chooser's default folder.
        fileChooser.setInitialDirectory(lastDirectory);
        fileChooser.getExtensionFilters().addAll(
                new FileChooser.ExtensionFilter(NodeBounds.unscramble(""), CollectionUtils2.unscrambleText("")));
        List<File> files = fileChooser.showOpenMultipleDialog(ServiceLocator.getStage());
        if (CollectionUtils2.isEmptyCollection(files)) {
            return;
        }

        List<File> newFiles = filterNewFiles(files);
        List<File> validFiles = filterPortraitImages(newFiles);
        // At most one toast is shown, and the ratio rejection takes precedence. For example, 3
        // chosen files with 1 already present and 1 of the wrong size give newFiles 2 and
        // validFiles 1, so only the first toast appears.
        if (validFiles.size() != newFiles.size()) {
            ServiceLocator.get(TaskManager.class).showToast(NodeBounds.unscramble(""));
            files = validFiles;
        } else {
            if (newFiles.size() != files.size()) {
                ServiceLocator.get(TaskManager.class).showToast(CollectionUtils2.unscrambleText(""));
            }
            files = validFiles;
        }

        // 删除占位区
        if (!files.isEmpty() && itemCount.get() == 0) {
            // Drops one of the two empty-state placeholders; the remaining one is the anchor that
            // items are inserted before.
            flowPane.getChildren().remove(flowPane.getChildren().size() - 1);
        }

        for (File file : files) {
            // Overwritten for each file, so the next chooser opens in the parent folder of the
            // last accepted file.
            lastDirectory = file.getParentFile();

            GalleryItem item = new GalleryItem();
            item.setFile(file);

            // 添加到占位区前
            flowPane.getChildren().add(flowPane.getChildren().size() - 1, item.getRoot());
            // The root was just inserted at size - 1, ahead of the trailing placeholder, so tiles
            // keep selection order.
            items.add(item);
            itemCount.set(itemCount.get() + 1);
        }

        flowPane.autosize();
        scrollPane.setVvalue(scrollPane.getVmax());
    }

    private List<File> filterNewFiles(List<File> inFiles) {
        List<File> newFiles = new ArrayList<>();
        List<File> existingFiles = getSelectedFiles();
        for (File file : inFiles) {
            // Matching uses File.equals, which compares path names.
            if (!existingFiles.contains(file)) {
                newFiles.add(file);
            }
        }
        return newFiles;
    }

    private List<File> filterPortraitImages(List<File> inFiles) {
        List<File> portraitImages = new ArrayList<>();
        for (File file : inFiles) {
            Image image = ImageLoader.loadFileImage(file.getAbsolutePath());
            // Cross-multiplying tests for an exact 9:16 ratio: 1080x1920 gives 17280 == 17280 and
            // passes, while 1080x1921 fails. Each file is fully loaded for this check.
            if (16 * image.getWidth() == 9 * image.getHeight()) {
                portraitImages.add(file);
            }
        }
        return portraitImages;
    }

    private void removeItem(GalleryItem item) {
        flowPane.getChildren().remove(item.getRoot());
        items.remove(item);

        itemCount.set(itemCount.get() - 1);

        // 添加占位区
        if (itemCount.get() == 0) {
            // Adding a second placeholder restores the two-placeholder empty state that
            // chooseImages relies on.
            flowPane.getChildren().add(createPlaceholder());
        }
    }

    public List<File> getSelectedFiles() {
        // A new list is built in display order, so callers can change it without affecting the
        // gallery.
        List<File> files = new ArrayList<>(items.size());
        for (GalleryItem item : items) {
            files.add(item.getFile());
        }
        return files;
    }

    public IntegerProperty getItemCountProperty() {
        return itemCount;
    }

    /**
     * One tile holds a preview with replace and remove labels stacked over it. As an inner class,
     * its handlers call the enclosing gallery's pickImage and removeItem.
     */
    public class GalleryItem {

        private StackPane root = new StackPane();
        private Label preview;
        private Label replaceLabel;
        private Label removeLabel;
        private File file;

        public Node getRoot() {
            return root;
        }

        public GalleryItem() {
            root.getStyleClass().addAll(Sleeper.xorText(""), DirectMemory.decodeText(""));
            root.setMaxSize(144, 256);
            root.setPrefSize(144, 256);

            ImageView imageView = ImageLoader.createImageView(Sleeper.xorText(""));
            imageView.setFitWidth(144);
            imageView.setFitHeight(256);
            preview = new Label();
            preview.setGraphic(imageView);
            root.getChildren().add(preview);
            StackPane.setAlignment(preview, Pos.BOTTOM_LEFT);

            // 更换按钮
            replaceLabel = new Label(DirectMemory.decodeText(""));
            replaceLabel.setAlignment(Pos.CENTER);
            replaceLabel.setPrefSize(80, 30);
            // Both labels start hidden, and their margins stack replace above remove in the middle
            // of the tile.
            replaceLabel.setVisible(false);
            replaceLabel.setTextFill(Color.WHITE);
            replaceLabel.getStyleClass().add(Sleeper.xorText(""));
            replaceLabel.setOnMouseClicked(event -> onReplaceClicked(event));
            root.getChildren().add(replaceLabel);
            StackPane.setMargin(replaceLabel, new Insets(93, 35, 135, 35));

            // 移除按钮
            removeLabel = new Label(DirectMemory.decodeText(""));
            removeLabel.setAlignment(Pos.CENTER);
            removeLabel.setPrefSize(80, 30);
            removeLabel.setVisible(false);
            removeLabel.setTextFill(Color.WHITE);
            removeLabel.getStyleClass().add(Sleeper.xorText(""));
            root.getChildren().add(removeLabel);
            removeLabel.setOnMouseClicked(event -> onRemoveClicked(event));
            StackPane.setMargin(removeLabel, new Insets(132, 35, 96, 35));
        }

        private void onRemoveClicked(MouseEvent event) {
            removeItem(this);
        }

        private void onReplaceClicked(MouseEvent event) {
            pickImage(this);
        }

        public File getFile() {
            return file;
        }

        /**
         * getFile returns null until this is called. It also reloads the preview through the
         * ImageView the constructor set as the label's graphic.
         */
        public void setFile(File file) {
            this.file = file;
            ((ImageView)preview.getGraphic()).setImage(ImageLoader.loadFileImage(file.getAbsolutePath()));
        }
    }

    private void pickImage(GalleryItem item) {
        FileChooser fileChooser = new FileChooser();
        fileChooser.setInitialDirectory(lastDirectory);
        fileChooser.getExtensionFilters().addAll(
                new FileChooser.ExtensionFilter(NodeBounds.unscramble(""), CollectionUtils2.unscrambleText("")));
        File file = fileChooser.showOpenDialog(ServiceLocator.getStage());
        if (file == null) {
            return;
        }

        List<File> existingFiles = getSelectedFiles();
        // The item's own current file is in this list too, so picking it again is rejected as a
        // duplicate.
        if (existingFiles.contains(file)) {
            ServiceLocator.get(TaskManager.class).showToast(NodeBounds.unscramble(""));
            return;
        }

        Image image = ImageLoader.loadFileImage(file.getAbsolutePath());
        // Applies the same exact 9:16 rule as filterPortraitImages; on failure the item keeps its
        // old file. Unlike chooseImages, this path never updates lastDirectory.
        if (16 * image.getWidth() != 9 * image.getHeight()) {
            ServiceLocator.get(TaskManager.class).showToast(CollectionUtils2.unscrambleText(""));
            return;
        }

        item.setFile(file);
    }

    // XORs the characters from the end with two alternating keys
    public static String decodeString(String in) {
        final int key0 = 5 << 4 ^ 3 ^ (2 << 2);
        final int key1 = 4 << 4 ^ 4 << 1;
        int length = in.length();
        int i = length - 1;
        char[] out = new char[length];
        // Walks backwards, so the last character always takes key1 and the keys alternate from
        // there. With length 3, indexes 2 and 0 use key1 and index 1 uses key0; an empty string
        // gives an empty result.
        while (i >= 0) {
            out[i] = (char) (in.charAt(i--) ^ key1);
            if (i < 0) {
                break;
            }
            out[i] = (char) (in.charAt(i--) ^ key0);
        }

        return new String(out);
    }

    public void clearItems() {
        // Removes children from index 0 up to but excluding the last one, keeping the trailing
        // placeholder, then adds a second placeholder to reach the empty state.
        flowPane.getChildren().remove(0, flowPane.getChildren().size() - 1);
        flowPane.getChildren().add(createPlaceholder());
        flowPane.autosize();
        items.clear();
        itemCount.set(0);
    }

    /**
     * Returns its argument unchanged.
     */
    public static String decode(String text) { return text; }
}
