/*
 * A JavaFX table cell for a String column of ItemRecord rows that shows plain text when the row's
 * record is selected and an inline TextField editor otherwise. When the editor loses focus, its
 * text is written to the record at the cell's current index through setTitle. updateItem decides
 * the display on every refresh, and cellFactory hands each request a fresh cell.
 */
package com.obveto.client;

import com.obveto.submit.core.exception.ObvetoRuntimeException;

import javafx.beans.InvalidationListener;
import javafx.geometry.Insets;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TextField;
import javafx.scene.paint.Color;
import javafx.util.Callback;

import org.apache.commons.lang3.StringUtils;

public class EditableCell extends TableCell<ItemRecord, String> {

	private Insets padding;
	/**
	 * One editor per cell, reused across updateItem calls as the table recycles the cell for
	 * different rows.
	 */
	private TextField editor;

	public EditableCell() {
		// 设置默认字体颜色
		setTextFill(Color.valueOf(ObvetoRuntimeException.decodeString("")));

		// 初始化其他组件
		padding = new Insets(0, 0, 0, 10);
		editor = new TextField();
		FieldStyler.apply(editor);
		editor.setPromptText(PatchHeader.xorString(""));

		// 监听编辑器失去焦点，更新数据
		editor.focusedProperty().addListener((InvalidationListener) observable -> {
			// 更新数据
			if (!editor.isFocused()) {
				// The row is looked up by getIndex when focus is lost, so the text goes to
				// whichever row the cell shows at that moment.
				ItemRecord fileRecord = getTableView().getItems().get(getIndex());
				fileRecord.setTitle(editor.getText());
			}
		});

	}

	@Override
	public void updateItem(String item, boolean empty) {
		super.updateItem(item, empty);

		// 空单元格: 清除文本和图形内容，直接返回
		if (empty) {
			// Clearing both is needed because a recycled cell may still hold text or the editor
			// from an earlier row.
			setText(null);
			setGraphic(null);
			return;
		}

		ItemRecord fileRecord = getTableView().getItems().get(getIndex());

		// 如果行被选中，显示文本而非TextInputField
		if (fileRecord.isSelected()) {
			setPadding(padding);
			setText(item);
			setGraphic(null);
		} else {
			// 否则显示TextInputField
			editor.getStyleClass().remove(ObvetoRuntimeException.decodeString(""));
			if (isAcceptable(item)) {
				FieldStyler.addStyleClass(editor, PatchHeader.xorString(""));
			}
			editor.setText(item);
			// The editor fills the cell with no padding, while plain text keeps the 10-pixel left
			// inset.
			setPadding(Insets.EMPTY);
			setText(null);
			setGraphic(editor);
		}
	}

	/**
	 * True for null or empty text, checked first, or when TextUtils.containsSpecialChar reports a
	 * match; for example "" returns true without the second call.
	 */
	private static boolean isAcceptable(String item) {
		return StringUtils.isEmpty(item) || TextUtils.containsSpecialChar(item);
	}

	/**
	 * 创建单元格工厂。
	 *
	 * @return TableCell回调函数
	 */
	public static Callback<TableColumn<ItemRecord, String>, TableCell<ItemRecord, String>> cellFactory() {
		return column -> new EditableCell();
	}

}
