package com.obveto.client;

import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.paint.Color;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public abstract class FloatingDialog {

	private Stage stage;

	public AnchorPane root;

	{
		this.stage = new Stage(StageStyle.TRANSPARENT);
	}

	public FloatingDialog() {
		this(-1, -1);
	}

	public abstract void buildContent();

	public FloatingDialog(double innerWidth, double innerHeight) {

		stage.initOwner(ServiceLocator.getStage());
		stage.initModality(Modality.APPLICATION_MODAL);
		stage.getIcons().add(ImageLoader.loadImage(DocType.decodeText("")));

		root = new AnchorPane();
		root.getStyleClass().add(Triple.decodeString(""));

		final Label closeLabel = new Label();
		closeLabel.setPrefSize(10, 10);
		closeLabel.getStyleClass().add(DocType.decodeText(""));
		root.getChildren().add(closeLabel);
		AnchorPane.setRightAnchor(closeLabel, 10.0);
		AnchorPane.setTopAnchor(closeLabel, 10.0);
		closeLabel.setOnMouseClicked(event -> onCloseClicked(event));
		rootCreated();

		buildContent();

		Scene scene = null;
		if (innerWidth < 1 || innerHeight < 1) {
			scene = new Scene(PaddedPane.wrapWithPadding(root, 5), Color.TRANSPARENT);
		} else {
			scene = new Scene(PaddedPane.wrapWithPadding(root, 5), innerWidth + 10, innerHeight + 10, Color.TRANSPARENT);
		}
		scene.getStylesheets().add(ImageLoader.resourceUrl(Triple.decodeString("")));

		WindowDragHandler dragHandler = new WindowDragHandler(stage);
		dragHandler.attachToScene(scene);
		stage.setScene(scene);
	}

	public void onCloseClicked(MouseEvent event) {
		event.consume();
		this.toggle();
	}

	// XORs the characters from the end backwards, alternating between two keys
	public static String unscramble(String input) {
		int key = (2 ^ 5) << 3 ^ 3;

		int key1 = 4 << 4 ^ 5 << 1;

		int key2 = (2 ^ 5) << 4 ^ (3 << 2 ^ 1);

		int len = input.length();
		char[] data = new char[len];
		int index = len - 1;

		while (true) {
			if (index < 0) {
				break;
			}
			data[index] = (char) (input.charAt(index--) ^ key2);

			if (index < 0) {
				break;
			}
			data[index] = (char) (input.charAt(index--) ^ key1);
		}

		return new String(data);
	}

	public void toggle() {
		if (stage.isShowing()) {
			onHide();
			stage.close();
			onClosed();
		} else {
			stage.show();
			onShow();
			centerOnOwner();
		}
	}

	private void centerOnOwner() {
		if (ServiceLocator.getStage().isShowing()) {
			double xOffset = (ServiceLocator.getStage().getWidth() - stage.getScene().getWidth()) / 2;
			double yOffset = (ServiceLocator.getStage().getHeight() - stage.getScene().getHeight()) / 2;
			stage.setX(ServiceLocator.getStage().getX() + xOffset);
			stage.setY(ServiceLocator.getStage().getY() + yOffset);
		} else {
			stage.centerOnScreen();
		}
	}

	/** Adds a thin horizontal line across the dialog at the given distance from its top. */
	public void addSeparator(double top) {
		javafx.scene.shape.Line line = new javafx.scene.shape.Line();
		line.setStartX(2);
		line.endXProperty().bind(root.widthProperty().subtract(2));
		line.getStyleClass().add(Triple.decodeString(""));
		root.getChildren().add(line);
		AnchorPane.setTopAnchor(line, top);
	}

	/** Called once the root and its close label stand, before buildContent (subclasses name the root there). */
	protected void rootCreated() {
	}

	/** The dialog's own window. */
	public final Stage getDialogStage() {
		return stage;
	}

	public final boolean isShowing() {
		return stage.isShowing();
	}

	public void onShow() {
	}

	public void onClosed() {
	}

	public void onHide() {
	}
}
