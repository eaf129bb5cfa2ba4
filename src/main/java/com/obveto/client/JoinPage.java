package com.obveto.client;

import javafx.application.Platform;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Pane;

public class JoinPage extends FloatingDialog {

	private Label statusLabel;
	private Button submit;
	private StyledTextArea input;
	private Button actionButton;
	private Pane overlayPane;
	private ProgressIndicator progress;

	@Override
	public void buildContent() {
		Button cancelButton;

		input = new StyledTextArea();
		input.setPrefSize(355, 165);
		input.setPromptText(TextDecoder.decode(""));
		input.setWrapText(true);
		root.getChildren().add(input);
		AnchorPane.setLeftAnchor(input, 25d);
		AnchorPane.setTopAnchor(input, 35d);

		cancelButton = new Button(LabelDecoder.decode(""));
		cancelButton.setPrefSize(105, 31);
		cancelButton.getStyleClass().addAll(TextDecoder.decode(""),
				LabelDecoder.decode(""));
		root.getChildren().add(cancelButton);
		AnchorPane.setLeftAnchor(cancelButton, 75d);
		AnchorPane.setTopAnchor(cancelButton, 215d);
		cancelButton.setOnAction((e) -> {
			toggle();
		});

		submit = new Button(TextDecoder.decode(""));
		submit.getStyleClass().addAll(LabelDecoder.decode(""),
				TextDecoder.decode(""),
				LabelDecoder.decode(""));
		submit.setPrefSize(140, 31);
		root.getChildren().add(submit);
		AnchorPane.setLeftAnchor(submit, 205d);
		AnchorPane.setTopAnchor(submit, 215d);
		submit.setOnAction((e) -> {
			e.consume();
			input.getStyleClass().remove(LabelDecoder.decode(""));
			if (StringUtils2.isBlank(input.getText())) {
				input.getStyleClass().add(TextDecoder.decode(""));
			} else {
				createOverlay();
				root.getChildren().addAll(overlayPane, progress);
				new Thread() {
					@Override
					public void run() {
						PluginSource.submit(15000, getInput().getText(), JoinPage.this::showResult);
					}
				}.start();
			}
		});

	}

	private void showResult(boolean success, String message) {
		Platform.runLater(() -> {
			if (success) {
				statusLabel.setText(message);
				actionButton.setText(TextDecoder.decode(""));
				actionButton.setOnAction((e) -> {
					toggle();
				});
			} else {
				statusLabel.setText(message);
				actionButton.setText(LabelDecoder.decode(""));
				actionButton.setOnAction((e) -> {
					root.getChildren().removeAll(statusLabel, actionButton, overlayPane);
				});
			}
			actionButton.requestFocus();
			root.getChildren().remove(progress);
			root.getChildren().addAll(statusLabel, actionButton);
		});
	}

	private void createOverlay() {
		if (progress != null) {
			return;
		}

		progress = new ProgressIndicator();
		progress.setPrefSize(50, 50);
		AnchorPane.setLeftAnchor(progress, 175d);
		AnchorPane.setTopAnchor(progress, 110d);

		overlayPane = new Pane();
		overlayPane.setStyle(TextDecoder.decode(""));
		overlayPane.setPrefSize(370, 230);
		AnchorPane.setTopAnchor(overlayPane, 20d);
		AnchorPane.setLeftAnchor(overlayPane, 20d);

		statusLabel = new Label();
		statusLabel.getStyleClass().add(LabelDecoder.decode(""));
		statusLabel.setAlignment(Pos.CENTER);
		statusLabel.setPrefWidth(405);
		AnchorPane.setTopAnchor(statusLabel, 90d);

		actionButton = new Button();
		actionButton.setPrefSize(90, 25);
		actionButton.getStyleClass().addAll(TextDecoder.decode(""),
				LabelDecoder.decode(""),
				TextDecoder.decode(""));
		AnchorPane.setLeftAnchor(actionButton, 160d);
		AnchorPane.setTopAnchor(actionButton, 150d);
	}

	@Override
	public void onHide() {
		input.clear();
		input.getStyleClass().remove(LabelDecoder.decode(""));
		input.setPromptText(TextDecoder.decode(""));
		root.getChildren().removeAll(progress, statusLabel, actionButton, overlayPane);
	}

	@Override
	public void onShow() {
		if (input.getSkin() != null) {
			FieldStyler.refresh(input);
		}
		submit.requestFocus();
	}

	StyledTextArea getInput() {
		return input;
	}

	public JoinPage() {
		super(405.0, 255.0);
	}
}
