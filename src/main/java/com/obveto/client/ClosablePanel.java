/*
 * Base for card-style panels built on an AnchorPane. The constructor sizes the pane and pins a
 * close label in the top-right corner, with an image and the server-address text along the
 * bottom-right. Clicking the close label asks the owning StepListener to close the card.
 */
package com.obveto.client;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;

public abstract class ClosablePanel extends AbstractLifecycle {

    public AnchorPane root = new AnchorPane();

    /**
     * Consumes the click so it does not reach parent nodes, then leaves the closing to the owner
     * held by the base class.
     */
    public void onCloseClicked(MouseEvent event){
        event.consume();
        owner.closeCard();
    }

    @Override
    public Node getView() {
        return root;
    }

    /**
     * 带关闭按钮的容器面板
     * @param width 面板宽度
     * @param height 面板高度
     * @param owner the page controller the panel belongs to
     */
    public ClosablePanel(double width, double height, StepListener owner){
        super(owner);
        root.getStyleClass().add(NameFormatter.decodeString(""));
        root.setPrefSize(width, height);

        Label close;
        // The label is assigned inline so the same Label is both added to the pane and configured
        // below. It gets a 30x30 hit area placed 10px from the top and right edges.
        root.getChildren().add(close=new Label());
        close.setPrefSize(30, 30);
        close.getStyleClass().add(CryptoHelper.xorString(""));
        AnchorPane.setRightAnchor(close, 10d);
        AnchorPane.setTopAnchor(close, 10d);
        // The handler goes through onCloseClicked rather than calling the owner directly, so
        // subclasses that override that method change what a click does.
        close.setOnMouseClicked(e->onCloseClicked(e));

        ImageView imageView = ImageLoader.createImageView(NameFormatter.decodeString(""));
        root.getChildren().add(imageView);
        AnchorPane.setRightAnchor(imageView, 108d);
        AnchorPane.setBottomAnchor(imageView, 15d);

        // The address is read once, here in the constructor, so the Text keeps that value for the
        // panel's lifetime.
        Text label = new Text(RemoteApi.getServerAddress());
        label.getStyleClass().add(CryptoHelper.xorString(""));
        label.setFill(Color.valueOf(NameFormatter.decodeString("")));
        root.getChildren().add(label);
        AnchorPane.setRightAnchor(label, 15d);
        AnchorPane.setBottomAnchor(label, 13d);
    }
}
