/*
 * Lets the user pick image files, keeps those whose width to height is exactly 9 to 16, and shows
 * each as a removable, replaceable thumbnail tile in a wrapping flow inside a scroll pane. The
 * flow's last child is always the add button: tiles go in just before it, and clear removes
 * everything ahead of it. The tiles list, the flow's children and the count property are kept in
 * step by addImages, removeTile and clear. A hint label stacked over the scroll pane fades in and
 * out to report rejected picks, and all sizes track the stage held by ServiceLocator, which must
 * be set before construction.
 */
package com.obveto.client;

import com.obveto.submit.core.exception.HttpException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.event.ActionEvent;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.stage.FileChooser;
import javafx.util.Duration;

/**
 * 用于选择与展示缩略图列表的表格控件
 *
 */
public class ImageGrid {

    private List<PhotoTile> tiles;

    private FlowPane tileFlow;

    private ScrollPane scrollPane;

    private StackPane rootPane;

    /**
     * Mirrors tiles.size() for outside listeners; every add, remove and clear updates it.
     */
    private IntegerProperty count = new SimpleIntegerProperty(0);

    /**
     * Null until the first image is added, and in that case the FileChooser opens at its default
     * directory.
     */
    private File lastDirectory;

    private Label hintLabel;

    public ImageGrid() {
        tiles = new ArrayList<>();
        tileFlow = new FlowPane();
        tileFlow.setVgap(10);
        tileFlow.setHgap(20);
        tileFlow.prefWidthProperty().bind(ServiceLocator.getStage().widthProperty().subtract(170));
        tileFlow.getChildren().add(createAddButton());

        scrollPane = new ScrollPane();
        scrollPane.prefHeightProperty().bind(ServiceLocator.getStage().heightProperty().subtract(320));
        scrollPane.setContent(tileFlow);

        rootPane = new StackPane();
        rootPane.getChildren().add(scrollPane);

        hintLabel = new Label();
        hintLabel.setAlignment(Pos.CENTER);
        hintLabel.getStyleClass().addAll(
                UiText.unscramble(""),
                ListUtils.unscramble(""),
                UiText.unscramble("")
        );
        hintLabel.setTextFill(Color.WHITE);
        hintLabel.setPrefSize(186, 116);
        // Starts fully transparent; showMessage raises its opacity and then fades it out again.
        hintLabel.setOpacity(0);
        rootPane.getChildren().add(hintLabel);
    }

    public IntegerProperty countProperty() {
        return count;
    }

    private void onAddClicked(MouseEvent e) {
        addImages();
    }

    private void addImages() {
        FileChooser fileChooser = new FileChooser();
        fileChooser.setInitialDirectory(lastDirectory);
        fileChooser.getExtensionFilters().addAll(
                new FileChooser.ExtensionFilter(
                        UiText.unscramble(""),
                        ListUtils.unscramble("")));

        //弹出选择窗口
        List<File> files = fileChooser.showOpenMultipleDialog(ServiceLocator.getStage());
        // Also covers a cancelled dialog, which returns null.
        if (CollectionUtils2.isEmpty(files)) {
            return;
        }

        //过滤掉已经选择过的文件
        List<File> newFiles = filterNew(files);

        //得到比例符合要求的文件列表
        List<File> ratioMatchedFiles = filterByRatio(newFiles);

        // A ratio failure wins over the duplicate message, so at most one message is shown, and
        // files that pass both checks are still added.
        String error = null;

        //不符合要求的图片不允许添加
        if (ratioMatchedFiles.size() != newFiles.size()) {
            error = UiText.unscramble("");
        } else {
            if (newFiles.size() != files.size()) {
                error = ListUtils.unscramble("");
            }
        }

        if (error != null) {
            showMessage(error);
        }

        //生成缩率图
        for (File file : ratioMatchedFiles) {

            //记录上一次选择的目录
            lastDirectory = file.getParentFile();

            PhotoTile tile = new PhotoTile();

            tile.setFile(file);

            // Inserting at size - 1 keeps the add button last; for example, with two tiles and the
            // button, the new tile goes to index 2 and the button moves to index 3.
            tileFlow.getChildren().add(tileFlow.getChildren().size() - 1, tile.getNode());
            tiles.add(tile);
            count.set(count.get() + 1);
        }

        tileFlow.autosize();

        //滚动到底部
        scrollPane.setVvalue(scrollPane.getVmax());
    }

    /**
     * Relies on File.equals, which compares abstract paths, so the same image reached through two
     * different paths is not seen as a duplicate.
     */
    private List<File> filterNew(List<File> files) {
        List<File> curFiles = getFiles();

        List<File> target = new ArrayList<>();
        for (File file : files) {
            if (!curFiles.contains(file)) {
                target.add(file);
            }
        }

        return target;
    }

    public List<File> getFiles() {
        List<File> files = new ArrayList<>(tiles.size());
        for (PhotoTile tile : tiles) {
            files.add(tile.getFile());
        }
        return files;
    }

    private List<File> filterByRatio(List<File> files) {
        List<File> ratioMatchedFiles = new ArrayList<>();
        for (File file : files) {
            Image image = ImageLoader.loadFileImage(file.getAbsolutePath());
            // Exact ratio test: a 1080 by 1920 image gives 1920 * 9 = 17280 and 1080 * 16 = 17280,
            // so it passes, while a 1920 by 1080 image does not.
            if (image.getHeight() * 9 == image.getWidth() * 16) {
                ratioMatchedFiles.add(file);
            }
        }

        return ratioMatchedFiles;
    }

    public Node getRootPane() {
        return rootPane;
    }

    private void showMessage(String msg) {
        hintLabel.setText(msg);

        Timeline timeline = new Timeline();
        // The first key frame sets opacity to 1 after one millisecond, and the second lowers it
        // linearly to 0 by the two-second mark.
        timeline.getKeyFrames().addAll(
                new KeyFrame(Duration.ONE, new KeyValue(hintLabel.opacityProperty(), 1)),
                new KeyFrame(Duration.seconds(2), new KeyValue(hintLabel.opacityProperty(), 0.0))
        );

        timeline.play();
    }

    public void clear() {

        // Removes indices 0 up to but not including the last one, so the add button survives; with
        // no tiles the range is empty.
        tileFlow.getChildren().remove(0, tileFlow.getChildren().size() - 1);
        tileFlow.autosize();

        tiles.clear();
        count.set(0);
    }

    /**
     * 创建添加按钮
     */
    private Node createAddButton() {
        Button addBtn = new Button();
        addBtn.setPrefSize(60, 60);
        addBtn.setId(ListUtils.unscramble(""));

        addBtn.setOnMouseClicked((e) -> onAddClicked(e));

        StackPane pane = new StackPane();
        // Same size as a tile's container, so the add button takes up one tile slot in the flow.
        pane.setPrefSize(156, 268);
        pane.getChildren().add(addBtn);

        return pane;
    }

    /**
     * One thumbnail built from a container that holds the image label, the remove icon and the
     * replace button; the instance initializer creates these views, and setFile fills in the image
     * afterwards.
     */
    private class PhotoTile {

        private File file;

        private StackPane container;

        private Label imageLabel;

        private ImageView removeIcon;

        private Button replaceButton;

        {
            container = new StackPane();
            container.getStyleClass().add(TileStyle.decodeString(""));
            container.setMaxSize(156, 268);
            container.setPrefSize(156, 268);

            ImageView imageView = ImageLoader.createImageView(HttpException.decodeHttpText(""));
            imageView.setFitWidth(144);
            imageView.setFitHeight(256);
            imageLabel = new Label();
            imageLabel.setGraphic(imageView);
            imageLabel.setStyle(TileStyle.decodeString(""));
            container.getChildren().add(imageLabel);
            StackPane.setAlignment(imageLabel, Pos.BOTTOM_LEFT);

            removeIcon = ImageLoader.createImageView(HttpException.decodeHttpText(""));
            removeIcon.setVisible(false);
            removeIcon.getStyleClass().add(TileStyle.decodeString(""));
            removeIcon.setFitHeight(18);
            removeIcon.setFitWidth(18);
            container.getChildren().add(removeIcon);
            // Both handlers call back into the enclosing ImageGrid and pass the tile itself, so
            // removal and replacement act on the shared tiles list.
            removeIcon.setOnMouseClicked((e) -> onRemoveClicked(e));
            StackPane.setAlignment(removeIcon, Pos.TOP_RIGHT);

            replaceButton = new Button(HttpException.decodeHttpText(""));
            replaceButton.setVisible(false);
            replaceButton.getStyleClass().add(TileStyle.decodeString(""));
            replaceButton.setOnAction((e) -> onReplaceAction(e));
            container.getChildren().add(replaceButton);
        }

        private void onRemoveClicked(MouseEvent e) {
            removeTile(this);
        }

        private void onReplaceAction(ActionEvent e) {
            replaceTile(this);
        }

        public Node getNode() {
            return container;
        }

        public File getFile() {
            return file;
        }

        public void setFile(File file) {
            this.file = file;
            // Reuses the ImageView made in the initializer and swaps only its image.
            ImageView imageView = (ImageView) imageLabel.getGraphic();
            imageView.setImage(ImageLoader.loadFileImage(file.getAbsolutePath()));
        }
    }

    private void replaceTile(PhotoTile tile) {
        //弹出选择窗口
        FileChooser fileChooser = new FileChooser();
        fileChooser.setInitialDirectory(lastDirectory);
        fileChooser.getExtensionFilters().addAll(
                new FileChooser.ExtensionFilter(
                        ListUtils.unscramble(""),
                        UiText.unscramble("")));

        File file = fileChooser.showOpenDialog(ServiceLocator.getStage());
        if (file == null) {
            return;
        }

        //已存在
        if (getFiles().contains(file)) {
            // The tile's own current file counts as already present, so choosing it again shows
            // this message and leaves the tile unchanged.
            showMessage(ListUtils.unscramble(""));
            return;
        }

        Image image = ImageLoader.loadFileImage(file.getAbsolutePath());

        // Same 9 to 16 test as filterByRatio; on failure the tile keeps its old file, and a
        // successful replacement leaves the count unchanged because the tile stays in place.
        if (image.getHeight() * 9 != image.getWidth() * 16) {
            showMessage(UiText.unscramble(""));
            return;
        }

        tile.setFile(file);
    }

    private void removeTile(PhotoTile tile) {
        // Node and list entry are removed together, and count drops by one so it keeps matching
        // the tiles list.
        tileFlow.getChildren().remove(tile.getNode());
        tiles.remove(tile);
        count.set(count.get() - 1);
    }

    /**
     * XOR-masks each character, walking from the end of the string back to the start and
     * alternating two keys. Shift binds tighter than ^, so evenKey is 4 << 4 = 64 and oddKey is (5
     * << 4) ^ 1 = 81. For length 3, indices 2 and 0 use 64 and index 1 uses 81. XOR undoes itself,
     * so running the result through again returns the input, and an empty string gives an empty
     * string.
     */
    public static String xorDecode(String input) {
        int base = 3 ^ 5;
        int seed = (base << 3 ^ 4);
        int oddKey = 5 << 4 ^ 1;
        int length = input.length();
        char[] chars = new char[length];
        int evenKey = 4<<4;
        int i = length - 1;
        while (i >= 0) {
            //得到当前操作的索引
            int index = i;
            i--;
            char current = input.charAt(index);
            chars[index] = (char) (current ^ evenKey);

            // Stops after the first character of an odd-length string, which has no partner left
            // to take oddKey.
            if (i < 0) {
                break;
            }

            //得到当前操作的索引
            int nextIndex = i;
            i--;
            char next = input.charAt(nextIndex);
            chars[nextIndex] = (char) (next^oddKey);
        }

        return new String(chars);
    }
}
