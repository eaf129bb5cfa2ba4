package com.obveto.client;

import javafx.application.Platform;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.StackPane;

public class LoadingPane2 extends BasePanel {

	private StackPane container;
	private Label messageLabel;
	private boolean running = false;

	public LoadingPane2(AppContext context) {
		super(context);

		container = new StackPane();
		container.getStyleClass().add(MainLayout.decode(""));
		container.setPadding(new Insets(15));

		StackPane contentPane = new StackPane();
		contentPane.setAlignment(Pos.CENTER);
		contentPane.getStyleClass().add(JpegFormatName.xorTransform(""));
		container.getChildren().add(contentPane);

		AnchorPane contentWrapper = new AnchorPane();
		contentWrapper.setMaxSize(205, 170);
		contentPane.getChildren().add(contentWrapper);

		ImageView imageView = FxImageLoader.createImageView(MainLayout.decode(""));
		AnchorPane.setLeftAnchor(imageView, 53.0);

		messageLabel = new Label(JpegFormatName.xorTransform(""));
		messageLabel.setAlignment(Pos.CENTER_LEFT);
		messageLabel.getStyleClass().add(MainLayout.decode(""));
		AnchorPane.setTopAnchor(messageLabel, 140.0);
		contentWrapper.getChildren().addAll(imageView, messageLabel);
	}

	private void startAnimation() {
		Thread thread = new Thread() {
			int tick = 0;

			@Override
			public void run() {
				tick = 0;
				running = true;

				// 每 200 毫秒刷新一次提示文字，末尾重复 1 到 5 次
				while (running) {
					Platform.runLater(() -> {
						messageLabel.setText(JpegFormatName.xorTransform("") + StringUtil.repeat(Labels.text(""), tick % 5 + 1));
						tick++;
					});
					ThreadUtil.sleepQuietly(200);
				}
			}
		};
		thread.start();
	}

	@Override
	public Node getView() {
		return container;
	}

	public void startLoading() {
		startAnimation();
	}
}
