/*
 * Dialog of size 400 by 210 that replaces the first child of the inherited contentPane with its
 * own pane, which holds a label, two buttons and a separator line. The left button hides the
 * dialog, navigates to the login page and clears the session. The right button does nothing until
 * setConfirmHandler gives it a handler. setConfirmHandler only works after buildContent has
 * created confirmButton; before that, the field is null.
 */
package com.obveto.client;

import com.obveto.submit.core.exception.ObvetoRuntimeException;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.AnchorPane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Line;

/**
 * 带两个操作按钮的提示对话框面板
 */
public class NoticePane extends BaseDialog {

	private AnchorPane innerPane;
	
	private Button confirmButton;
	
	/**
	 * 设置确认按钮的事件处理器
	 * 
	 * @param handler 事件处理器
	 */
	public void setConfirmHandler(EventHandler<ActionEvent> handler) {
		confirmButton.setOnAction(handler);
	}

	/**
	 * 构造方法，初始化对话框大小
	 */
	public NoticePane() {
		super(400, 210);
	}

	/**
	 * 构造对话框内容，包括标签、按钮和分隔线
	 */
	@Override
	public void buildContent() {
		// The inherited child at index 0 is removed first. This call throws
		// IndexOutOfBoundsException if contentPane has no children.
		contentPane.getChildren().remove(0);

		innerPane = new AnchorPane();
		innerPane.setPrefSize(405,210);
		AnchorPane.setLeftAnchor(innerPane, 0d);
		AnchorPane.setTopAnchor(innerPane, 0d);

		Label label = new Label(
				NodeTree.xorReverse(""));
		label.getStyleClass().addAll(ObvetoRuntimeException.decodeString(""));
		label.setTextFill(Color.valueOf(NodeTree.xorReverse("")));
		innerPane.getChildren().add(label);

		AnchorPane.setLeftAnchor(label, 85d);
		AnchorPane.setTopAnchor(label, 70d);

		Button button = new Button(ObvetoRuntimeException.decodeString(""));
		button.setPrefSize(96,28);
		button.getStyleClass().addAll(NodeTree.xorReverse(""), ObvetoRuntimeException.decodeString(""));
		
		innerPane.getChildren().add(button);
		AnchorPane.setLeftAnchor(button, 70d);
		AnchorPane.setTopAnchor(button, 160d);

		// Order: the dialog is toggled away first, then the app navigates to login, and the
		// session is cleared only after navigation.
		button.setOnAction(e -> {
			toggle();
			ServiceLocator.get(ClientContext.class).navigate(Messages.LOGIN);
			ServiceLocator.get(ClientContext.class).clearSession();
		});

		// Kept in a field, unlike the other button, so that setConfirmHandler can attach its
		// action after the dialog is built.
		confirmButton = new Button(
				NodeTree.xorReverse(""));
		confirmButton.getStyleClass().addAll(ObvetoRuntimeException.decodeString(""),
				NodeTree.xorReverse(""), ObvetoRuntimeException.decodeString(""));
		confirmButton.setPrefSize(128,28);
		
		innerPane.getChildren().add(confirmButton);
		AnchorPane.setLeftAnchor(confirmButton, 200d);
		AnchorPane.setTopAnchor(confirmButton, 160d);

		Line separator = new Line();
		separator.setStartX(2);
		separator.setEndX(400);
		separator.setStroke(Color.web(NodeTree.xorReverse("")));
		// Only a bottom anchor is set, so in the 210-high pane the line sits at y 150, just above
		// the buttons placed at top 160.
		AnchorPane.setBottomAnchor(separator, 60d);

		innerPane.getChildren().add(separator);

		contentPane.getChildren().add(innerPane);
	}

}
