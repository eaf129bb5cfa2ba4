package com.obveto.client;

import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

/**
 * MarketView's button column: a submission not sent yet can be taken out of the table, a
 * failed or cancelled one sent again, one waiting or being sent cancelled.
 */
public class ActionButtonCell extends TableCell<MarketSubmission, MarketSubmission> {

    public static Callback<TableColumn<MarketSubmission, MarketSubmission>, TableCell<MarketSubmission, MarketSubmission>> cellFactory() {
        return column -> new ActionButtonCell();
    }

    private final Button button = new Button();

    public ActionButtonCell() {
        setAlignment(Pos.CENTER);
        button.setOnAction(event -> {
            event.consume();
            MarketSubmission item = getItem();
            MarketView view = ServiceLocator.get(MarketView.class);
            if (item.isQueued()) {
                ServiceLocator.get(TaskManager.class).removeItem(item);
                getTableView().getItems().remove(item);
            } else if (view != null) {
                view.updateItemState(item);
            } else {
                ServiceLocator.get(TaskManager.class).updateItem(item);
            }
        });
    }

    @Override
    protected void updateItem(MarketSubmission item, boolean empty) {
        super.updateItem(item, empty);
        if (empty || item == null) {
            setGraphic(null);
            return;
        }
        int status = item.getStatus();
        if (status == 0) {
            button.setText(ColorNames.decode(""));
        } else if (status == 17 || status == 18) {
            button.setText(ColorNames.decode(""));
        } else if (status == 20 || (status >= 11 && status <= 16)) {
            button.setText(ColorNames.decode(""));
        } else {
            setGraphic(null);
            return;
        }
        setGraphic(button);
    }
}
