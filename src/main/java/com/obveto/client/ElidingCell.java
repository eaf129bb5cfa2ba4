package com.obveto.client;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.Tooltip;
import javafx.scene.paint.Color;
import javafx.util.Callback;

public class ElidingCell extends TableCell<SubmitRecord, String> {

	private Tooltip tooltip;

	public ElidingCell() {
		tooltip = new Tooltip();
		tooltip.setWrapText(true);
		widthProperty().addListener((h) -> {
			updateTooltip();
		});
	}

	private void updateTooltip() {
		if (isEmpty() || getWidth() < 1) {
			setTooltip(null);
			return;
		}

		String currItem = getItem();
		if (StringUtils2.isBlank(currItem)) {
			setTooltip(null);
			return;
		}

		if (FieldStyler.measure(currItem, getFont())[0] <= getWidth()) {
			setTooltip(null);
			return;
		}

		tooltip.setPrefWidth(getWidth());
		tooltip.setText(currItem);
		setTooltip(tooltip);
	}

	@Override
	public void updateItem(String item, boolean empty) {
		super.updateItem(item, empty);
		if (empty) {
			setText(null);
		} else {
			setText(item);

			if (getTableView().getItems().get(getIndex()).getSize() == SubmitRecord.FAILED) {
				setTextFill(Color.valueOf(ValueDecoder.decode("")));
			} else {
				setTextFill(Color.valueOf(ImageGrid.xorDecode("")));
			}
			updateTooltip();
		}
	}

	public static Callback<TableColumn<SubmitRecord, String>, TableCell<SubmitRecord, String>> factory() {
		return (h) -> new ElidingCell();
	}

}
