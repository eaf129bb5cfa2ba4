/*
 * Shows one chosen image in a fixed 192-pixel StackPane and lets the user pick or clear it. The
 * pane stacks an ImageView, a clickable placeholder shown while no image is loaded, and a button
 * box shown over a loaded image. Clicks open a multi-select file dialog filtered by the current
 * FileListValidator, which checks and filters the chosen files. One accepted file goes through
 * setPath, which swaps the overlays and updates the bound path property. Any other count goes to
 * the files listener. Check messages go to the pick listener, or to the log when none is set.
 */
package com.obveto.client;

import java.io.File;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;
import javafx.stage.FileChooser;

import org.apache.log4j.Logger;

/**
 * Handles both display and choosing of images. A bound string property will be
 * updated with the chosen path on choice. Null if no path is selected.
 *
 * Custom callbacks can be run upon a choose or changing of the image.
 */
public class ImagePicker {
    private static final Logger LOG = Logger.getLogger(ImagePicker.class);

    /**
     * Both the pane's preferred and maximum size and, through MAX_SIZE, the bound for fitImage.
     */
    private static final int PREF_SIZE = 192;
    /**
     * Read by the click handlers each time they run, so a later setSource call takes effect on the
     * next click.
     */
    private FileListValidator source;

    private static final Image PLACEHOLDER_IMAGE = ImageLoader
            .loadImage(PickerText.unscramble(""));
    private static final int MAX_SIZE = PREF_SIZE;
    /**
     * Receives the non-null message from checkFiles, not a path; the image paths go through
     * setPath or filesListener.
     */
    private Consumer<String> pickListener;
    /**
     * Set only at the end of setPath, after the view has been updated, so listeners on this
     * property see the new overlay already in place.
     */
    private StringProperty path = new SimpleStringProperty();
    private ImageView imageView;

    private StackPane view;
    private Label placeholder;
    private VBox buttonBox;
    private Text errorText;
    /**
     * Receives the accepted paths whenever their count is not exactly one, including an empty
     * list.
     */
    private Consumer<List<String>> filesListener;

    /**
     * Removing a node that is not a child just leaves the list unchanged, so this can be called
     * whether or not an error is shown.
     */
    public void hideError() {
        view.getChildren().remove(errorText);
    }

    /**
     * show error on view.
     */
    public void showError(String message) {
        // While a path is set no error is shown at all, so errors only appear over the empty
        // placeholder.
        if (StringUtils2.isNotBlank(path.get())) {
            return;
        }

        // Created once and reused; later calls only re-add it through FieldStyler.addChild and
        // replace its text.
        if (errorText == null) {
            errorText = new Text();
            errorText.setFill(Color.RED);
            StackPane.setAlignment(errorText, Pos.BOTTOM_CENTER);
            StackPane.setMargin(errorText, new Insets(0, 0, 8, 0));
        }

        FieldStyler.addChild(view, errorText);
        errorText.setText(message);
    }

    public Node getView() {
        return view;
    }

    public StringProperty pathProperty() {
        return path;
    }

    public void setOnPick(Consumer<String> listener) {
        this.pickListener = listener;
    }

    public String getPath() {
        return path.get();
    }

    /**
     * Children are stacked in the order imageView, placeholder, then (once an image loads)
     * buttonBox, so the overlays draw above the image.
     */
    public ImagePicker(FileListValidator source) {
        this.view = new StackPane();
        this.view.getStyleClass().add(ChooserText.unscramble(""));

        imageView = new ImageView();

        this.view.getChildren().add(imageView);

        // Must run before setSource, which writes the source description into the placeholder
        // label.
        buildPlaceholder();
        buildButtons();

        setSource(source);

        this.view.setMaxSize(PREF_SIZE, PREF_SIZE);
        this.view.setPrefSize(PREF_SIZE, PREF_SIZE);
    }

    /**
     * Equal values, including null to null, return early, so neither the path listeners nor the
     * overlay rebuild run.
     */
    public void setPath(String newPath) {
        if (Objects.equals(path.get(), newPath)) {
            return;
        }

        Image image = ImageLoader.loadFileImage(newPath);
        imageView.setImage(image);
        // Both overlays are removed first so that exactly one of them is added back below, at the
        // top of the stack.
        view.getChildren().remove(placeholder);
        view.getChildren().remove(buttonBox);

        if (image != null) {
            view.getChildren().add(buttonBox);
            fitImage(image);

            hideError();
        } else {
            view.getChildren().add(placeholder);
        }

        path.set(newPath);
    }

    /**
     * Scales the image so its longer side is MAX_SIZE and the aspect ratio is kept. For 400x200: w
     * = 192*400/200 = 384, then h = 192; w exceeds 192, so h = 192*200/400 = 96 and w = 192,
     * giving 192x96. For 100x200 the first pass gives 96x192, which already fits.
     */
    private void fitImage(Image image) {
        double w;
        double h;

        w = MAX_SIZE * image.getWidth() / image.getHeight();
        h = w * image.getHeight() / image.getWidth();

        if (w > MAX_SIZE) {
            h = MAX_SIZE * image.getHeight() / image.getWidth();
            w = h * image.getWidth() / image.getHeight();
        }

        imageView.setFitHeight(h);
        imageView.setFitWidth(w);
    }

    private void buildButtons() {
        buttonBox = new VBox(15);
        buttonBox.setAlignment(Pos.CENTER);
        buttonBox.getStyleClass().add(ChooserText.unscramble(""));
        buttonBox.setMaxHeight(160);
        // Hidden until setControlsVisible(true), even when the box is part of the pane.
        buttonBox.setVisible(false);

        {
            // choose button
            Label chooseLabel = new Label(PickerText.unscramble(""));
            chooseLabel.getStyleClass().addAll(ChooserText.unscramble(""));
            chooseLabel.setPrefSize(78, 28);
            buttonBox.getChildren().add(chooseLabel);

            chooseLabel.setOnMouseClicked(e -> {
                // Consumed so the click does not also reach the pane or other handlers underneath.
                e.consume();

                FileChooser chooser = new FileChooser();
                chooser.setInitialDirectory(WorkDirectory.getDir());
                chooser.setTitle(PickerText.unscramble(""));
                // One extension filter is added per validator item, each extension prefixed with
                // the same fixed text.
                for (UploadValidator item : source.getItems()) {
                    List<String> extensions = item.getExtensions().stream()
                            .map(s -> PickerText.unscramble("") + s)
                            .collect(Collectors.toList());

                    chooser.getExtensionFilters().add(
                            new FileChooser.ExtensionFilter(ChooserText.unscramble(""), extensions));
                }

                List<File> files = chooser.showOpenMultipleDialog(ServiceLocator.getStage());

                // A cancelled dialog returns null, and that case stops here as well as an empty
                // selection.
                if (CollectionUtils2.isEmptyCollection(files)) {
                    return;
                }

                // Only the first file is used to remember the folder for the next dialog.
                WorkDirectory.setDir(files.get(0));

                // A non-null result is only reported; the accepted files below are still applied.
                String checkResult = source.checkFiles(files);
                if (checkResult != null) {
                    if (this.pickListener != null) {
                        LOG.debug(PickerText.unscramble("") + this.view.localToParent(0, 0));
                        this.pickListener.accept(checkResult);
                    } else {
                        LOG.info(ChooserText.unscramble("") + checkResult);
                    }
                }

                List<String> acceptedPaths = source.filterAccepted(files);
                // Exactly one accepted path replaces the shown image; zero or several are handed
                // to filesListener instead.
                if (acceptedPaths.size() == 1) {
                    setPath(acceptedPaths.get(0));
                } else {
                    filesListener.accept(acceptedPaths);
                }
            });
        }

        {
            // clear button
            Label clearLabel = new Label(PickerText.unscramble(""));
            clearLabel.getStyleClass().addAll(ChooserText.unscramble(""));
            clearLabel.setPrefSize(78, 28);
            buttonBox.getChildren().add(clearLabel);

            clearLabel.setOnMouseClicked(e -> {
                e.consume();
                // Goes through setPath, so the overlays and the bound property are updated the
                // same way as for a pick.
                setPath(null);
            });
        }

    }

    public void setOnFilesChosen(Consumer<List<String>> filesListener) {
        this.filesListener = filesListener;
    }

    private void buildPlaceholder() {
        placeholder = new Label();
        placeholder.setTextFill(Color.valueOf(PickerText.unscramble("")));
        placeholder.setAlignment(Pos.CENTER);
        placeholder.setTextAlignment(TextAlignment.CENTER);

        placeholder.setFont(Font.font(12));

        placeholder.setGraphic(new ImageView(PLACEHOLDER_IMAGE));
        placeholder.setContentDisplay(ContentDisplay.TOP);
        placeholder.setGraphicTextGap(15);

        {
            // choose
            placeholder.setOnMouseClicked(e -> {
                e.consume();

                FileChooser chooser = new FileChooser();
                chooser.setInitialDirectory(WorkDirectory.getDir());
                chooser.setTitle(PickerText.unscramble(""));
                for (UploadValidator item : source.getItems()) {
                    List<String> extensions = item.getExtensions().stream()
                            .map(s -> PickerText.unscramble("") + s)
                            .collect(Collectors.toList());

                    chooser.getExtensionFilters().add(
                            new FileChooser.ExtensionFilter(ChooserText.unscramble(""), extensions));
                }

                List<File> files = chooser.showOpenMultipleDialog(ServiceLocator.getStage());

                if (CollectionUtils2.isEmptyCollection(files)) {
                    return;
                }

                WorkDirectory.setDir(files.get(0));

                String checkResult = source.checkFiles(files);
                if (checkResult != null) {
                    if (this.pickListener != null) {
                        LOG.debug(PickerText.unscramble("") + this.view.localToParent(0, 0));
                        this.pickListener.accept(checkResult);
                    } else {
                        LOG.info(ChooserText.unscramble("") + checkResult);
                    }
                }

                List<String> acceptedPaths = source.filterAccepted(files);
                if (acceptedPaths.size() == 1) {
                    setPath(acceptedPaths.get(0));
                } else {
                    filesListener.accept(acceptedPaths);
                }
            });
        }

        // Added right after the ImageView, so the placeholder is visible from construction until
        // an image loads.
        this.view.getChildren().add(placeholder);
    }

    public void setSource(FileListValidator source) {
        this.source = source;

        // The placeholder text is refreshed here, so it always describes the current source.
        placeholder.setText(source.describe());
    }

    /** Shows or hides the choose/clear buttons over the image (hidden while the form is read-only). */
    public void setControlsVisible(boolean visible) {
        buttonBox.setVisible(visible);
        // A disabled placeholder receives no mouse events, so its choose handler cannot fire while
        // the controls are hidden.
        placeholder.setDisable(!visible);
    }
}
