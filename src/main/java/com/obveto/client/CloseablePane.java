/*
 * An abstract card view built on an AnchorPane that holds a close label pinned to the top-right
 * corner and a resize-handle image pinned to the bottom-right. Clicking the close label consumes
 * the mouse event and asks the StepListener passed to the constructor to close the card. getView
 * exposes that same container, so subclasses add their content to it.
 */
package com.obveto.client;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;

public abstract class CloseablePane extends NoOpHandler {

    public AnchorPane container;
    public StepListener handler;

    @Override
    public Node getView() {
        return container;
    }

    public CloseablePane(double width, double height, StepListener actionHandler) {

        // The handler is stored before the close label gets its click handler, because that click
        // path calls handler.closeCard().
        this.handler = actionHandler;

        container = new AnchorPane();
        container.getStyleClass().add(DownloadException.decode(""));
        container.setPrefSize(width, height);

        Label closeButton = new Label();
        closeButton.setPrefSize(22, 20);
        closeButton.getStyleClass().add(NodeBounds.decodeString(""));
        container.getChildren().add(closeButton);
        AnchorPane.setRightAnchor(closeButton, 10.0);
        AnchorPane.setTopAnchor(closeButton, 10.0);
        // The lambda calls onCloseClicked through the instance, so a subclass that overrides it
        // changes what the close label does.
        closeButton.setOnMouseClicked(e -> onCloseClicked(e));

        ImageView resizeHandle = ImageLoader.createImageView(DownloadException.decode(""));
        container.getChildren().add(resizeHandle);
        AnchorPane.setRightAnchor(resizeHandle, 15.0);
        AnchorPane.setBottomAnchor(resizeHandle, 15.0);

    }

    public void onCloseClicked(MouseEvent mouseEvent) {
        // Consuming the click keeps it from reaching handlers on parent nodes before the card
        // closes.
        mouseEvent.consume();
        handler.closeCard();
    }
}
