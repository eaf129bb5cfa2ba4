package com.obveto.client;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import javafx.beans.Observable;
import javafx.geometry.Pos;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Border;
import javafx.scene.layout.BorderStroke;
import javafx.scene.layout.BorderStrokeStyle;
import javafx.scene.layout.BorderWidths;
import javafx.scene.layout.CornerRadii;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.TextAlignment;
import javafx.stage.FileChooser;

public class IconField extends CollapsibleRow {

    private AnchorPane clearBadge;

    private Label nameLabel, placeholder;

    private ImageView imageView;

    private StackPane frame = new StackPane();

    private String imagePath;

    public IconField() {
        super(ResourceCloser.unscramble(""), true);
        frame.setBorder(new Border(new BorderStroke(Color.valueOf(ImageUtils.xorTransform("")), BorderStrokeStyle.SOLID, CornerRadii.EMPTY, new BorderWidths(1))));
        frame.getStyleClass().add(ResourceCloser.unscramble(""));
        box.getChildren().add(frame);
        imageView = new ImageView();
        nameLabel = new Label();
        nameLabel.setAlignment(Pos.CENTER);
        nameLabel.setFont(Font.font(12));
        nameLabel.setMinSize(80, 80);
        nameLabel.setPrefSize(80, 80);
        nameLabel.setStyle(ImageUtils.xorTransform(""));
        nameLabel.setTextAlignment(TextAlignment.CENTER);
        nameLabel.setTextFill(Color.valueOf(ResourceCloser.unscramble("")));
        nameLabel.setWrapText(true);
        nameLabel.textProperty().addListener((Observable observable) -> {
            nameLabel.setTooltip(new Tooltip(nameLabel.getText()));
        });
        frame.getChildren().add(nameLabel);
        buildPlaceholder();
        buildClearBadge();
    }

    @Override
    public void setValue(Object item) {
        setImagePath((String) item);
    }

    @Override
    public Object getValue2() {
        return getImagePath();
    }

    @Override
    public void showMessage(String text) {
        ServiceLocator.get(TaskManager.class).showToast(text);
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
        Image image = ImageLoader.loadFileImage(imagePath);
        frame.getChildren().remove(placeholder);
        frame.getChildren().remove(clearBadge);
        if (image == null) {
            imageView.setImage(null);
            nameLabel.setGraphic(null);
            StringFilter filter = (StringFilter) this.binding;
            nameLabel.setText(filter.getPrompt());
            frame.getChildren().add(placeholder);
        }
        else {
            imageView.setImage(image);
            imageView.setFitHeight(80);
            imageView.setFitWidth(80);
            nameLabel.setText(null);
            nameLabel.setGraphic(imageView);
            frame.getChildren().add(clearBadge);
        }
    }

    public String getImagePath() {
        return imagePath;
    }

    @Override
    public void setEditable(boolean editable) {
        this.placeholder.setVisible(editable);
    }

    private void buildPlaceholder() {
        placeholder = new Label();
        placeholder.setPrefSize(80, 80);
        placeholder.setAlignment(Pos.CENTER);
        placeholder.setContentDisplay(ContentDisplay.TOP);
        placeholder.setFont(Font.font(12));
        placeholder.setGraphicTextGap(15);
        placeholder.setOnMouseClicked((MouseEvent event) -> {
            event.consume();
            MessageBody<?> body = (MessageBody<?>) getBinding();
            FileChooser chooser = new FileChooser();
            chooser.setInitialDirectory(WorkDirectory.getDirectory());
            chooser.setTitle(ImageUtils.xorTransform(""));
            for (FileFilterSpec filterSpec : body.getItems()) {
                List<String> exts = filterSpec.getExtensions().stream().map(e -> ResourceCloser.unscramble("") + e).collect(Collectors.toList());
                chooser.getExtensionFilters().add(new FileChooser.ExtensionFilter(ResourceCloser.unscramble(""), exts));
            }
            File file = chooser.showOpenDialog(ServiceLocator.getStage());
            if (file == null) {
                return;
            }
            WorkDirectory.setDirectory(file);
            String error = body.resolvePath(file.getAbsolutePath());
            if (StringUtils2.isBlank(error)) {
                setImagePath(file.getAbsolutePath());
                fireAction();
            }
            else {
                showMessage(error);
            }
        });
        placeholder.setTextAlignment(TextAlignment.CENTER);
        placeholder.setTextFill(Color.valueOf(ImageUtils.xorTransform("")));
        placeholder.setWrapText(true);
        frame.getChildren().add(placeholder);
    }

    private void buildClearBadge() {
        clearBadge = new AnchorPane();
        clearBadge.getStyleClass().add(ResourceCloser.unscramble(""));
        Label label = new Label();
        clearBadge.getChildren().add(label);
        AnchorPane.setTopAnchor(label, -10.0);
        AnchorPane.setRightAnchor(label, -5.0);
        label.getStyleClass().addAll(ImageUtils.xorTransform(""));
        label.setOnMouseClicked(event -> {
            setImagePath(null);
        });
    }

}
