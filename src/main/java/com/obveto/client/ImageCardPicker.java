/*
 * Builds an ordered list of portrait image files whose width to height ratio is exactly 9 to 16,
 * shown as 144 by 256 cards in a scrolling flow with an add placeholder at the end. Adding uses a
 * multi-select file chooser and drops files already present or with the wrong ratio, showing a
 * toast when any are dropped. Each card can replace its file or remove itself through the static
 * helpers. The cards list, the flow's children and cardCount change together, and getFiles and
 * countProperty expose the result.
 */
package com.obveto.client;

import com.obveto.submit.core.model.Category;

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

public class ImageCardPicker {

    private void replaceImage(Card card) {
        FileChooser fileChooser = new FileChooser();
        fileChooser.setInitialDirectory(lastDirectory);
        fileChooser.getExtensionFilters().addAll(
                new FileChooser.ExtensionFilter(UiTexts.decode(""), StringUtils1.reverse(""))
        );
        File file = fileChooser.showOpenDialog(ServiceLocator.getStage());
        if (file == null) {
            return;
        }
        if (getFiles().contains(file)) {
            ServiceLocator.get(MainScreen.class).showToast(UiTexts.decode(""));
            return;
        }
        Image image = ImageLoader.loadFileImage(file.getAbsolutePath());
        // This is the same exact-ratio test as keepSixteenNine. The chosen file is rejected if it
        // is already on any card, including this one.
        if (16 * image.getWidth() != 9 * image.getHeight()) {
            ServiceLocator.get(MainScreen.class).showToast(StringUtils1.reverse(""));
            return;
        }
        card.setFile(file);
    }

    private File lastDirectory;
    private ScrollPane scrollPane;
    private FlowPane flowPane;
    private List<Card> cards;
    /**
     * Observable mirror of cards.size(), updated on add, remove and clear so callers can bind to
     * it.
     */
    private IntegerProperty cardCount = new SimpleIntegerProperty(0);
    public List<File> getFiles() {
        List<File> files = new ArrayList<>(cards.size());
        for (Card card : cards) {
            files.add(card.getFile());
        }
        return files;
    }

    /**
     * One picked image: a fixed-size stack with the image at the bottom-left and two labels,
     * hidden at first, whose clicks call replace and remove on the enclosing picker.
     */
    private class Card {
        private Label replaceLabel;
        private Label removeLabel;
        private Label imageLabel;
        private StackPane pane;
        private File file;

        public Card() {
            pane = new StackPane();
            pane.getStyleClass().addAll(Category.xorReverse(""), PostingCard.xorReverse(""));
            pane.setMaxSize(144, 256);
            pane.setPrefSize(144, 256);
            ImageView imageView = ImageLoader.createImageView(Category.xorReverse(""));
            imageView.setFitWidth(144);
            imageView.setFitHeight(256);
            imageLabel = new Label();
            imageLabel.setGraphic(imageView);
            pane.getChildren().add(imageLabel);
            StackPane.setAlignment(imageLabel, Pos.BOTTOM_LEFT);

            replaceLabel = new Label(PostingCard.xorReverse(""));
            replaceLabel.setAlignment(Pos.CENTER);
            replaceLabel.setPrefSize(80, 30);
            replaceLabel.setVisible(false);
            replaceLabel.setTextFill(Color.WHITE);
            replaceLabel.getStyleClass().add(Category.xorReverse(""));
            replaceLabel.setOnMouseClicked(e -> onReplaceClicked(e));
            pane.getChildren().add(replaceLabel);
            StackPane.setMargin(replaceLabel, new Insets(93, 35, 135, 35));

            removeLabel = new Label(PostingCard.xorReverse(""));
            removeLabel.setAlignment(Pos.CENTER);
            removeLabel.setPrefSize(80, 30);
            removeLabel.setVisible(false);
            removeLabel.setTextFill(Color.WHITE);
            removeLabel.getStyleClass().add(Category.xorReverse(""));
            pane.getChildren().add(removeLabel);
            removeLabel.setOnMouseClicked(e -> onRemoveClicked(e));
            StackPane.setMargin(removeLabel, new Insets(132, 35, 96, 35));
        }

        /**
         * Loads the image from the file's absolute path into the existing ImageView, so replacing
         * a file keeps the card node in place.
         */
        public void setFile(File file) {
            this.file = file;
            ImageView imageView = (ImageView) imageLabel.getGraphic();
            Image image = ImageLoader.loadFileImage(file.getAbsolutePath());
            imageView.setImage(image);
        }

        private void onReplaceClicked(MouseEvent e) {
            ImageCardPicker.replaceCard(ImageCardPicker.this, this);
        }

        public File getFile() {
            return file;
        }

        public Node getNode() {
            return pane;
        }

        private void onRemoveClicked(MouseEvent e) {
            ImageCardPicker.removeCardOf(ImageCardPicker.this, this);
        }
    }

    public Node getView() {
        return scrollPane;
    }

    /**
     * Removes every child except the last, which is always a placeholder, then adds a second one
     * to restore the constructor's empty layout. For example, [card, card, placeholder] becomes
     * [placeholder, placeholder].
     */
    public void clear() {
        flowPane.getChildren().remove(0, flowPane.getChildren().size() - 1);
        flowPane.getChildren().add(createPlaceholder());
        flowPane.autosize();
        cards.clear();
        cardCount.set(0);
    }

    private Node createPlaceholder() {
        ImageView imageView = ImageLoader.createImageView(UiTexts.decode(""));
        imageView.setFitHeight(256);
        imageView.setFitWidth(144);
        // Every placeholder opens the add dialog when clicked.
        imageView.setOnMouseClicked(e -> onAddClicked(e));
        StackPane pane = new StackPane();
        pane.getStyleClass().add(StringUtils1.reverse(""));
        pane.setMaxSize(144, 256);
        pane.getChildren().add(imageView);
        return pane;
    }

    private void onAddClicked(MouseEvent e) {
        e.consume();
        FileChooser fileChooser = new FileChooser();
        fileChooser.setInitialDirectory(lastDirectory);
        fileChooser.getExtensionFilters().addAll(
                new FileChooser.ExtensionFilter(UiTexts.decode(""), StringUtils1.reverse(""))
        );
        List<File> files = fileChooser.showOpenMultipleDialog(ServiceLocator.getStage());
        if (CollectionUtils2.isEmpty(files)) {
            return;
        }
        List<File> newFiles = filterNewFiles(files);
        List<File> sixteenNine = keepSixteenNine(newFiles);
        // The ratio message takes priority: if any new file failed the ratio test, the duplicate
        // message is not shown even when duplicates were also dropped.
        if (sixteenNine.size() != newFiles.size()) {
            ServiceLocator.get(MainScreen.class).showToast(UiTexts.decode(""));
        } else if (newFiles.size() != files.size()) {
            ServiceLocator.get(MainScreen.class).showToast(StringUtils1.reverse(""));
        }
        // In the empty state the flow holds two placeholders, so the last one is removed before
        // the first card goes in, leaving a single add placeholder after the cards.
        if (!sixteenNine.isEmpty() && cardCount.get() == 0) {
            flowPane.getChildren().remove(flowPane.getChildren().size() - 1);
        }
        // Cards are inserted just before the final placeholder, keeping it last. lastDirectory
        // ends as the folder of the last added file, and it stays null until then, so the chooser
        // opens at its default location.
        for (File file : sixteenNine) {
            lastDirectory = file.getParentFile();
            Card card = new Card();
            card.setFile(file);
            flowPane.getChildren().add(flowPane.getChildren().size() - 1, card.getNode());
            cards.add(card);
            cardCount.set(cardCount.get() + 1);
        }
        flowPane.autosize();
        // Scrolls to the bottom so the newly added cards are visible.
        scrollPane.setVvalue(scrollPane.getVmax());
    }

    // 只保留高宽比为16:9的图片
    private List<File> keepSixteenNine(List<File> files) {
        List<File> result = new ArrayList<>();
        for (File file : files) {
            Image image = ImageLoader.loadFileImage(file.getAbsolutePath());
            // Keeps files whose width times 16 equals height times 9. For example, 1080 by 1920
            // passes (17280 on both sides) while 1920 by 1080 fails. The test is exact, so 1081 by
            // 1920 is dropped.
            if (16 * image.getWidth() == 9 * image.getHeight()) {
                result.add(file);
            }
        }
        return result;
    }

    private void removeCard(Card card) {
        flowPane.getChildren().remove(card.getNode());
        cards.remove(card);
        cardCount.set(cardCount.get() - 1);
        // Going back to zero cards re-adds the second placeholder, matching the empty layout.
        if (cardCount.get() == 0) {
            flowPane.getChildren().add(createPlaceholder());
        }
    }

    /**
     * Matches on File.equals, so only an identical path counts as a repeat.
     */
    private List<File> filterNewFiles(List<File> files) {
        List<File> oldFiles = getFiles();
        List<File> newFiles = new ArrayList<>();
        for (File file : files) {
            if (!oldFiles.contains(file)) {
                newFiles.add(file);
            }
        }
        return newFiles;
    }

    public IntegerProperty countProperty() {
        return cardCount;
    }

    public ImageCardPicker() {
        cards = new ArrayList<>();
        flowPane = new FlowPane(40, 10);
        flowPane.setPadding(new Insets(5));
        flowPane.getChildren().add(createPlaceholder());
        flowPane.getChildren().add(createPlaceholder());
        scrollPane = new ScrollPane();
        scrollPane.setFitToWidth(true);
        scrollPane.setPannable(false);
        scrollPane.setContent(flowPane);
    }

    /**
     * Static entry points through which the private Card class reaches the picker that owns it.
     */
    public static void replaceCard(ImageCardPicker imageCardPicker, Card card) {
        imageCardPicker.replaceImage(card);
    }

    public static void removeCardOf(ImageCardPicker imageCardPicker, Card card) {
        imageCardPicker.removeCard(card);
    }

    public static String xorDecode(String str) {
        int i = (3 ^ 5) << 4 ^ 4 << 1;
        int length = str.length();
        char[] chars = new char[length];
        char secondKey = (char) (4 << 4);
        char firstKey = (char) ((2 ^ 5) << 4 ^ 3);
        // 从末尾开始，两个密钥交替异或
        for (int j = length - 1; j >= 0;) {
            // The last character always takes firstKey. For a three-character string, indexes 2
            // and 0 use firstKey and index 1 uses secondKey, and the break ends an odd length
            // after its final firstKey step.
            chars[j] = (char) (str.charAt(j--) ^ firstKey);
            if (j < 0) {
                break;
            }
            chars[j] = (char) (str.charAt(j--) ^ secondKey);
        }
        return new String(chars);
    }

    /**
     * Returns its argument unchanged.
     */
    public static String decodeText(String text) { return text; }
}
