/*
 * Static layout helpers for JavaFX. centerOnScreen places a stage in the middle of the primary
 * screen's visual area. wrapWithMargin puts a node in a new AnchorPane and pins it the same
 * distance from all four edges. decodeString turns a string back into text by XOR with two
 * alternating keys.
 */
package com.obveto.client;

import javafx.geometry.Rectangle2D;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Screen;
import javafx.stage.Stage;

/**
 * 布局辅助工具类，提供如窗口居中、添加外边距等实用方法。
 */
public class LayoutUtils {

	/**
	 * 将给定的窗口居中显示在屏幕上。
	 *
	 * @param stage 要居中的窗口
	 */
	public static void centerOnScreen(Stage stage) {
	    Rectangle2D visualBounds = Screen.getPrimary().getVisualBounds();
	    // The stage's own width and height must already be set for the result to be centred. For
	    // example, a 1920-wide area and an 800-wide stage give X = 960 - 400 = 560.
	    stage.setX((visualBounds.getWidth() / 2) - (stage.getWidth() / 2));
	    stage.setY((visualBounds.getHeight() / 2) - (stage.getHeight() / 2));
	}

	/**
	 * 将传入的节点包装在一个 {@link AnchorPane} 中，并为该节点添加指定大小的外边距。
	 *
	 * @param content 要包装的节点
	 * @param padding 外边距大小（四周均相同）
	 * @return 包含目标节点的父容器
	 */
	public static Parent wrapWithMargin(Node content, double padding) {
		AnchorPane anchorPane = new AnchorPane();
		anchorPane.setStyle(SyncException.decodeString(""));
		anchorPane.getChildren().add(content);
		// The node's style is a decoded prefix, the padding number and a decoded suffix. The four
		// anchors below then hold the node that same distance from each edge of the pane.
		content.setStyle(ThreadUtil.xorDecode("") 
				+ padding + SyncException.decodeString(""));
		AnchorPane.setLeftAnchor(content, padding);
	    AnchorPane.setTopAnchor(content, padding);
	    AnchorPane.setRightAnchor(content, padding);
	    AnchorPane.setBottomAnchor(content, padding);
	    return anchorPane;
	}

	private LayoutUtils() {
		// 工具类
	}

	// 字符串解码：从末尾起交替使用两个异或键
	public static String decodeString(String encoded) {
		int unusedKey = (2 ^ 5) << 3 ^ 3;
		int length = encoded.length();
		char[] chars = new char[length];
		int secondKey = 3 << 3 ^ 1;
		int firstKey = (3 ^ 5) << 4 ^ (2 ^ 5) << 1;
		int index = length - 1;
		// The loop walks backwards from the last character: that character uses firstKey, the one
		// before it uses secondKey, and so on. For length 3, indices 2 and 0 get firstKey and
		// index 1 gets secondKey. An empty input returns an empty string.
		while (index >= 0) {
			chars[index] = (char) (encoded.charAt(index) ^ firstKey);
			index--;
			if (index < 0) {
				break;
			}
			chars[index] = (char) (encoded.charAt(index) ^ secondKey);
			index--;
		}
		return new String(chars);
	}
}
