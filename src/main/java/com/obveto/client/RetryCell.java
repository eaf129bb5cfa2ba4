package com.obveto.client;

import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

public class RetryCell extends TableCell<SubmitRecord, Number> {

    public static Callback<TableColumn<SubmitRecord, Number>, TableCell<SubmitRecord, Number>> cellFactory() {
        return (column) -> {
            return new RetryCell();
        };
    }

    private Button button;

    @Override
    public void updateItem(Number item, boolean empty) {
        super.updateItem(item, empty);
        if (empty) {
            this.setText(null);
            this.setGraphic(null);
        } else {
            int recordCode = item.intValue();
            
            this.button.getStyleClass().remove(FileTable.decode(""));
            if (recordCode == SubmitRecord.FAILED) {

                this.button.setText(ClientException2.decodeString(""));
                this.button.setVisible(true);
                this .setGraphic(this.button);
            } else if (recordCode == SubmitRecord.SUBMITTING) {

                this.button.setText(FileTable.decode(""));
                this .button.setVisible(false);
                this.button.getStyleClass().add(ClientException2.decodeString(""));
                this.setGraphic(this.button);
            } else {

                this .setGraphic(null);
            }
        }
    }

    public RetryCell() {
        this.button = new Button();
        this .button.setOnAction((actionEvent) -> {
            actionEvent.consume();
            int recordCode = this.getItem().intValue();
            SubmitRecord record = this.getTableView().getItems().get(this.getIndex());
            if (recordCode == SubmitRecord.FAILED) {
                ServiceLocator.get(SubmitManager.class).retry(record);
            } else if (recordCode != SubmitRecord.IN_REVIEW) {
                ServiceLocator.get(SubmitManager.class).cancel(record);
            }
        });
        this.setAlignment(Pos.CENTER);
    }
}
