/*
 * Static JavaFX window helpers: pad a node inside an anchor pane, place a stage near the screen
 * centre, and XOR text from the end with alternating keys.
 */
package com.obveto.client;

import javafx.geometry.Rectangle2D;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Screen;
import javafx.stage.Stage;

public class WindowLayout {
	/**
	 * The inset sets all four anchors and is also spliced into the node's style string.
	 */
	public static Parent wrapWithAnchors(Node node, double inset) {
		AnchorPane anchorPane = new AnchorPane();
		anchorPane.setStyle(ServerException.decodeText(""));
		anchorPane.getChildren().add(node);
		node.setStyle(HttpResponse2.decodeText("") + inset + ServerException.decodeText(""));
		AnchorPane.setLeftAnchor(node, inset);
		AnchorPane.setTopAnchor(node, inset);
		AnchorPane.setRightAnchor(node, inset);
		AnchorPane.setBottomAnchor(node, inset);
		return anchorPane;
	}

	/** centering roughly */
	public static void centerOnScreen(Stage stage) {
		// Uses only the visual bounds' width and height, not their origin. For example, with
		// 1920×1040 bounds and an 800×600 stage, x is 560 and y is 220.
		Rectangle2D bounds = Screen.getPrimary().getVisualBounds();
		stage.setX(bounds.getWidth() / 2 - stage.getWidth() / 2);
		stage.setY(bounds.getHeight() / 2 - stage.getHeight() / 2);
	}

	private WindowLayout() {
	}

	public static String unscramble(String encoded) {
		final int KEY = 3 ^ 5;
		int length = encoded.length();
		final char[] chars = new char[length];
		final int STEP = (4 << 4);
		int index = length - 1;
		int key = ((3 << 3) ^ (2 ^ 5));
		// Same alternating scheme as TagSelector.unscramble, with different key values.
		while (index >= 0) {
			chars[index] = (char) (encoded.charAt(index--) ^ key);
			if (index >= 0) {
				chars[index] = (char) (encoded.charAt(index--) ^ STEP);
			} else {
				break;
			}
		}
		return new String(chars);
	}

    public static String decode(String text) { return text; }
}
