package com.obveto.client;

import java.util.List;

import javafx.event.ActionEvent;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;
import javafx.scene.text.TextAlignment;
import javafx.util.Callback;

import org.apache.log4j.Logger;

/**
 * 表格中的操作列
 */
public final class ActionCell extends TableCell<MarketSubmission, Boolean> {

	/** 查看详情对话框 */
	private static DetailDialog detailDialog;

	/** 确认框 */
	private static ConfirmDialog confirmDialog;

	private static final Logger logger = Logger.getLogger(ActionCell.class);
	private Label statusLabel;
	private Button actionButton;
	private HBox box = new HBox(15);

	public static Callback<TableColumn<MarketSubmission, Boolean>, TableCell<MarketSubmission, Boolean>> cellFactory() {
		return p -> new ActionCell();
	}

	public ActionCell() {
		box.setAlignment(Pos.CENTER_LEFT);

		//设置状态
		statusLabel = new Label(ButtonStyles.style(""));
		statusLabel.setTextAlignment(TextAlignment.RIGHT);
		statusLabel.setTextFill(Color.valueOf(ImageUtils.xorTransform("")));
		box.getChildren().add(statusLabel);

		actionButton = new Button(ButtonStyles.style(""));
		actionButton.getStyleClass().addAll(ImageUtils.xorTransform(""), ButtonStyles.style(""), ImageUtils.xorTransform(""));
		actionButton.setOnAction(event -> {
			event.consume();
			int row = getIndex();
			MarketSubmission submission = getTableView().getItems().get(row);
			List<SellItemModel> sellItemModels = new RowBuilder().buildRows(submission);
			ServiceLocator.get(MainScreen.class).publishResults(sellItemModels);

			refresh();
		});
		box.getChildren().add(actionButton);
	}

	@Override
	public void updateItem(Boolean selected, boolean empty) {
		super.updateItem(selected, empty);
		if (empty) {
			setText(null);
			setGraphic(null);
			return;
		}
		refresh();
		setGraphic(box);
	}

	private void refresh() {
		box.getChildren().clear();
		if (getItem()) {
			//勾选了
			if (getTableView().getItems().get(getIndex()).getStatus() == 2) {
				statusLabel.setText(ImageUtils.xorTransform(""));
			} else {
				statusLabel.setText(ButtonStyles.style(""));
			}
			statusLabel.setTextFill(Color.valueOf(ImageUtils.xorTransform("")));
			actionButton.setVisible(false);
		} else {
			//未勾选
			statusLabel.setText(ButtonStyles.style(""));
			statusLabel.setTextFill(Color.valueOf(ImageUtils.xorTransform("")));
			actionButton.setVisible(true);
		}
		box.getChildren().add(statusLabel);
		box.getChildren().add(actionButton);
	}


	private void handleItem(AccountEntry item) {
		//先检查相似数量是否已经达到5个
		List<Credential> similar = ItemRegistry.getInstance().findActiveByName(item.getTitle());
		if (similar.size() >= 5) {
			ResultPage.getInstance().showLimitReached();
			ResultPage.getInstance().toggle();
			return;
		}

		if (SessionCookies.hasCookieAccount(item)) {
			if (confirmDialog == null) {
				confirmDialog = new ConfirmDialog();
			}
			confirmDialog.setItem(item);
			confirmDialog.setMode(DetailDialog.MODE_DEFAULT);
			confirmDialog.open();
		} else {
			if (detailDialog == null) {
				detailDialog = new DetailDialog();
			}
			detailDialog.setItem(item);
			detailDialog.setMode(DetailDialog.MODE_DEFAULT);
			detailDialog.open();
		}
	}
}
