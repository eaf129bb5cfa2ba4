/*
 * An 80-pixel image field: a StackPane holds a VBox with a title label and a pick button, with a
 * delete label stacked on top. The button opens a file chooser filtered by the FileFilterSpec
 * items of the MessageBody binding and lets that body judge the chosen path. On success it stores
 * the path through setImagePath and fires the action. setImagePath is the one place that swaps the
 * title between the StringFilter prompt and a thumbnail and shows or hides the delete label. The
 * binding is cast to both MessageBody and StringFilter, so it must implement both.
 */
package com.obveto.client;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import javafx.beans.InvalidationListener;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.TextAlignment;
import javafx.stage.FileChooser;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class ImagePickerRow extends ValueControl {

    @Override
    public Node getView() {
        return container;
    }

    private StackPane container;
    private VBox box;
    private Button button;
    private String imagePath;
    private Label titleLabel;
    private Label imageLabel;

    @Override
    public void setValue(Object value) {
        // The value is cast to String, so a non-String throws ClassCastException, and null clears
        // the image.
        setImagePath((String) value);
    }

    @Override
    public void setChecked(boolean value) {
    }

    @Override
    public boolean hasValue() {
        return false;
    }

    @Override
    public void refresh() {
        logger.debug(HeaderBar.decode("") + titleLabel.getText());
        // A graphic means a thumbnail is showing, so the prompt text stays off.
        if (titleLabel.getGraphic() != null) {
            return;
        }
        StringFilter filter = (StringFilter) getBinding();
        titleLabel.setText(filter.getPrompt());
    }

    @Override
    public void setEditable(boolean value) {
        button.setVisible(value);
    }

    @Override
    public void reset() {
        // Clears only when a path is set and Charsets.encode also returns non-null for it.
        if (StringUtils.isNotBlank(imagePath) && Charsets.encode(imagePath) != null) {
            setImagePath(null);
        }
    }

    @Override
    public void showMessage(String value) {
        ServiceLocator.get(TaskManager.class).showToast(value);
    }

    private Logger logger = Logger.getLogger(ImagePickerRow.class);

    public ImagePickerRow() {
        super();
        container = new StackPane();
        container.setAlignment(Pos.CENTER);

        imageLabel = new Label();
        ImageView deleteIcon = new ImageView(ImageLoader.loadImage(FileTable2.decodeString("")));
        imageLabel.setGraphic(deleteIcon);
        imageLabel.setAlignment(Pos.CENTER);
        // Shifts the delete icon 40 px right and 55 px up from the center of the stack, so it sits
        // over the title area instead of in its middle.
        deleteIcon.setTranslateX(40);
        deleteIcon.setTranslateY(-55);
        imageLabel.setOnMouseClicked(e -> setImagePath(null));

        box = new VBox(10);

        titleLabel = new Label();
        titleLabel.setAlignment(Pos.CENTER);
        titleLabel.setFont(Font.font(12));
        titleLabel.setMinSize(80, 80);
        titleLabel.setPrefSize(80, 80);
        titleLabel.setStyle(HeaderBar.decode(""));
        titleLabel.setTextAlignment(TextAlignment.CENTER);
        titleLabel.setTextFill(Color.valueOf(FileTable2.decodeString("")));
        titleLabel.setWrapText(true);
        // Rebuilds the tooltip on every text change so it always matches the current prompt, which
        // wrapping may shorten on screen.
        titleLabel.textProperty()
                .addListener((InvalidationListener) observable -> titleLabel.setTooltip(new Tooltip(titleLabel.getText())));
        box.getChildren().add(titleLabel);

        button = new Button(HeaderBar.decode(""));
        button.getStyleClass().addAll(FileTable2.decodeString(""), HeaderBar.decode(""), FileTable2.decodeString(""));
        button.setPrefSize(80, 25);
        button.setMinSize(80, 25);

        button.setOnAction(event -> {
            event.consume();
            MessageBody<?> body = (MessageBody<?>) getBinding();
            FileChooser fileChooser = new FileChooser();
            File workDirectory = WorkDirectory.getDirectory();
            fileChooser.setInitialDirectory(workDirectory);
            fileChooser.setTitle(FileTable2.decodeString(""));
            for (FileFilterSpec spec : body.getItems()) {
                // Every extension gets the same decoded prefix before it goes into the filter.
                List<String> extensions = spec.getExtensions().stream().map(x -> FileTable2.decodeString("") + x).collect(Collectors.toList());
                fileChooser.getExtensionFilters().add(new FileChooser.ExtensionFilter(HeaderBar.decode(""), extensions));
            }
            // The dialog blocks until the user picks or cancels; cancel gives null and leaves the
            // current image as it is.
            File file = fileChooser.showOpenDialog(ServiceLocator.getStage());
            if (file == null) {
                return;
            }
            // The chosen file goes to WorkDirectory before validation, so it is recorded even when
            // the body rejects the path.
            WorkDirectory.setDirectory(file);

            // resolvePath returns error text, and a null or blank result means the path is
            // accepted.
            String errorMessage = body.resolvePath(file.getAbsolutePath());
            if (StringUtils.isBlank(errorMessage)) {
                setImagePath(file.getAbsolutePath());
                // Runs only after the new path is stored, so whatever it triggers already sees
                // that path in getValue2.
                fireAction();
            } else {
                showMessage(errorMessage);
            }
        });
        box.getChildren().add(button);

        container.getChildren().add(box);
        container.getChildren().add(imageLabel);
    }

    @Override
    public String getValue2() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
        // imagePath is stored before loading, so getValue2 returns it even when ImageLoader gives
        // no image; in that case the prompt comes back and the delete label hides, otherwise an
        // 80x80 thumbnail replaces the text and the delete label shows.
        Image image = ImageLoader.loadFileImage(imagePath);
        if (image == null) {
            titleLabel.setGraphic(null);
            StringFilter filter = (StringFilter) binding;
            titleLabel.setText(filter.getPrompt());
            imageLabel.setVisible(false);
        } else {
            ImageView imageView = new ImageView(image);
            imageView.setFitHeight(80);
            imageView.setFitWidth(80);
            titleLabel.setText(null);
            titleLabel.setGraphic(imageView);
            imageLabel.setVisible(true);
        }
    }
}
