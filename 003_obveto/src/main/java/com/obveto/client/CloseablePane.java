package com.obveto.client;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;

public abstract class CloseablePane extends NoOpHandler {

    public AnchorPane pane;
    public StepListener handler;

    @Override
    public Node getNode() {
        return pane;
    }

    public CloseablePane(double width, double height, StepListener actionHandler) {

        this.handler = actionHandler;

        pane = new AnchorPane();
        pane.getStyleClass().add(DownloadException.decode(""));
        pane.setPrefSize(width, height);

        Label closeButton = new Label();
        closeButton.setPrefSize(22, 20);
        closeButton.getStyleClass().add(NodeBounds.decodeString(""));
        pane.getChildren().add(closeButton);
        AnchorPane.setRightAnchor(closeButton, 10.0);
        AnchorPane.setTopAnchor(closeButton, 10.0);
        closeButton.setOnMouseClicked(e -> onCloseClicked((MouseEvent) e));

        ImageView resizeHandle = ImageLoader.createImageView(DownloadException.decode(""));
        pane.getChildren().add(resizeHandle);
        AnchorPane.setRightAnchor(resizeHandle, 15.0);
        AnchorPane.setBottomAnchor(resizeHandle, 15.0);

    }

    public void onCloseClicked(MouseEvent mouseEvent) {
        mouseEvent.consume();
        handler.onClose();
    }
}
