/*
 * Base for card views: the constructor fills a fixed-size AnchorPane with a clickable remove label
 * pinned top right and an image and footer text pinned bottom right, and getView hands that pane
 * to whoever shows the card. Clicking the label asks the StepListener owner to close the card.
 */
package com.obveto.client;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;

public abstract class AbstractCard extends AbstractLifecycle {

	public AnchorPane content = new AnchorPane();

	public AbstractCard(double w, double h, StepListener container) {
		super(container);
		content.getStyleClass().add(NavigationBar.decodeString(""));
		content.setPrefSize(w, h);

		Label label = new Label();
		label.setPrefSize(30, 30);
		label.getStyleClass().add(NamespaceLookupA.decodeString(""));
		content.getChildren().add(label);
		AnchorPane.setRightAnchor(label, 10D);// Right Top
		AnchorPane.setTopAnchor(label, 10D);
		// Goes through the overridable onRemoveClicked, so subclasses can change what removal
		// does.
		label.setOnMouseClicked(e -> onRemoveClicked(e));

		ImageView imageView = ImageLoader.createImageView(NavigationBar.decodeString(""));
		content.getChildren().add(imageView);
		AnchorPane.setRightAnchor(imageView, 108D);// Right Bottom
		AnchorPane.setBottomAnchor(imageView, 15D);

		Text text = new Text(RemoteClient.getFooterText());
		text.getStyleClass().add(NamespaceLookupA.decodeString(""));// Right Bottom
		text.setFill(Color.valueOf(NavigationBar.decodeString("")));
		content.getChildren().add(text);
		AnchorPane.setRightAnchor(text, 15D);
		AnchorPane.setBottomAnchor(text, 13D);
	}

	@Override
	public Node getView() {
		return content;
	}

	public void onRemoveClicked(MouseEvent e) {
		// Consuming the click keeps it from reaching handlers on the card pane or its parents.
		e.consume();
		owner.closeCard();
	}

}
