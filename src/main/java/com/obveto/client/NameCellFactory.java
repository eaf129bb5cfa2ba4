package com.obveto.client;

import java.util.Optional;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.Tooltip;
import javafx.util.Callback;

/** MarketView's market column: the market's name, with the market account the submission goes with as its tip. */
public final class NameCellFactory {

    private NameCellFactory() {
    }

    public static Callback<TableColumn<MarketSubmission, String>, TableCell<MarketSubmission, String>> create() {
        return column -> new TableCell<MarketSubmission, String>() {
            @Override
            protected void updateItem(String name, boolean empty) {
                super.updateItem(name, empty);
                if (empty || getIndex() < 0 || getIndex() >= getTableView().getItems().size()) {
                    setText(null);
                    setTooltip(null);
                    return;
                }
                setText(name);
                MarketSubmission row = getTableView().getItems().get(getIndex());
                Optional<Option> account = RecordRepository.getInstance().findByName(row.getAlias());
                setTooltip(account.isPresent() ? new Tooltip(account.get().getName()) : null);
            }
        };
    }
}
