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
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Border;
import javafx.scene.layout.BorderStroke;
import javafx.scene.layout.BorderStrokeStyle;
import javafx.scene.layout.BorderWidths;
import javafx.scene.layout.CornerRadii;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;
import javafx.stage.FileChooser;

import lombok.Setter;

import org.apache.log4j.Logger;

public class ImageFileField {
	private static final Logger logger = Logger.getLogger(ImageFileField.class);

	/** 预览框内区域的边长 */
	private static final int PREVIEW_WIDTH = 192;
	private static final int PREVIEW_HEIGHT = 192; //预览框为正方形

	/** 占位图片 */
	private static final Image placeholderImage;

	static {
		placeholderImage = ImageLoader.loadImage(Str.unscramble(""));
	}

	/**
	 * 在图片选中时得到一个回调
	 */
	@Setter private Consumer<String> onSelected;
	@Setter private Consumer<List<String>> onMultipleSelected;

	private StackPane root;
	private ImageView imageView;
	private Label placeholderLabel;
	private AnchorPane clearPane;
	private StringProperty pathProperty = new SimpleStringProperty();
	private Text errorText;

	/**
	 * 需要由外界传入的数据模型
	 */
	@Setter private RuleChain model;

	private void buildClearPane() {
		clearPane = new AnchorPane();

		clearPane.getStyleClass().add(Str.unscramble(""));
		//取消图片
		Label clearLabel = new Label();
		clearPane.getChildren().add(clearLabel);
		AnchorPane.setTopAnchor(clearLabel, -10.0);
		AnchorPane.setRightAnchor(clearLabel, -5.0);
		clearLabel.getStyleClass().addAll(AboutInfo.decodeString(""));
		clearLabel.setOnMouseClicked(event -> {
			event.consume();
			setPath(null);
		});
	}

	public void showError(String error) {
		if (StringUtils2.isNotBlank(pathProperty.get())) {
			return;
		}
		if (errorText == null) {
			errorText = new Text();
			errorText.setFill(Color.RED);
			StackPane.setAlignment(errorText, Pos.BOTTOM_CENTER);
			StackPane.setMargin(errorText, new Insets(0, 0, 8, 0));
		}
		FieldStyler.addChild(root, errorText);
		errorText.setText(error);
	}

	public void hideError() {
		root.getChildren().remove(errorText);
	}

	public Node getRoot() {
		return root;
	}

	/**
	 * 创建一个占位符
	 */
	private void buildPlaceholder() {
		//占位框
		placeholderLabel = new Label();
		placeholderLabel.setAlignment(Pos.CENTER);
		placeholderLabel.setContentDisplay(ContentDisplay.TOP);
		placeholderLabel.setFont(Font.font(12));
		placeholderLabel.setGraphic(new ImageView(placeholderImage));
		placeholderLabel.setGraphicTextGap(15);
		placeholderLabel.setOnMouseClicked(event -> {
			event.consume();

			//在对话框中选择图片
			FileChooser fileChooser = new FileChooser();
			fileChooser.setInitialDirectory(WorkDirectory.getDirectory());
			fileChooser.setTitle(Str.unscramble(""));
			for (FileFilterSpec rule: model.getItems()) {
				List<String> patterns = rule.getExtensions().stream().map(ext -> Str.unscramble("") + ext).collect(Collectors.toList());
				FileChooser.ExtensionFilter filter = new FileChooser.ExtensionFilter(AboutInfo.decodeString(""), patterns);
				fileChooser.getExtensionFilters().add(filter);
			}
			List<File> files = fileChooser.showOpenMultipleDialog(ServiceLocator.getStage());

			if (CollectionUtils2.isEmptyCollection(files)) {
				return;
			}
			WorkDirectory.setDirectory(files.get(0));
			String violatedReason = model.checkFiles(files);
			if (violatedReason != null) {
				if (onSelected != null) {
					logger.debug(Str.unscramble("") + root.localToParent(0, 0));
					onSelected.accept(violatedReason);
				} else {
					logger.info(AboutInfo.decodeString("") + violatedReason);
				}
			}

			List<String> passed = model.filterAccepted(files);
			if (passed.size() == 1) {
				//如果只选中了一张，就直接设置为当前图片，否则就通知先前由外界提供的回调
				setPath(passed.get(0));
			} else {
				onMultipleSelected.accept(passed);
			}
		});
		placeholderLabel.setTextAlignment(TextAlignment.CENTER);
		placeholderLabel.setTextFill(Color.valueOf(AboutInfo.decodeString("")));
		placeholderLabel.setWrapText(true);
		root.getChildren().add(placeholderLabel);
	}

	public StringProperty pathProperty() {
		return pathProperty;
	}

	public ImageFileField(RuleChain model) {
		this.root = new StackPane();
		root.setBorder(new Border(new BorderStroke(Color.valueOf(AboutInfo.decodeString("")), BorderStrokeStyle.SOLID, CornerRadii.EMPTY, new BorderWidths(1))));
		root.getStyleClass().add(Str.unscramble(""));
		this.imageView = new ImageView();
		root.getChildren().add(imageView);
		buildPlaceholder();
		buildClearPane();
		setModel(model);

		root.setMaxSize(PREVIEW_WIDTH, PREVIEW_HEIGHT);
		root.setPrefSize(PREVIEW_WIDTH, PREVIEW_HEIGHT);
	}

	public void setPath(String path) {
		if (Objects.equals(pathProperty.get(), path)) {
			return; //no change
		}
		Image image = ImageLoader.loadFileImage(path);
		imageView.setImage(image);
		root.getChildren().remove(placeholderLabel);
		root.getChildren().remove(clearPane);
		if (image != null) {
			//图片不为空
			root.getChildren().add(clearPane);
			fitPreview(image);
			hideError();
		} else {
			//图片为空
			root.getChildren().add(placeholderLabel);
		}
		pathProperty.set(path);
	}

	/**
	 * 将图片按比例缩放到预览框内的尺寸
	 */
	private void fitPreview(Image image) {
		double width = PREVIEW_HEIGHT * image.getWidth() / image.getHeight();
		double height = width * image.getHeight() / image.getWidth();
		if (width > PREVIEW_WIDTH) {
			height = PREVIEW_WIDTH * image.getHeight() / image.getWidth();
			width = height * image.getWidth() / image.getHeight();
		}
		imageView.setFitHeight(height);
		imageView.setFitWidth(width);
	}

	public String getPath() {
		return pathProperty.get();
	}
}
