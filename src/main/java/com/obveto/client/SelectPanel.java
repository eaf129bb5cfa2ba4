package com.obveto.client;

import java.util.List;
import java.util.function.BiConsumer;

import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.layout.AnchorPane;

/**
 * Asks which of the user's market accounts a run without the server's count goes with (ServerListPane's local
 * run): the names in a list; the button hands the chosen one to the callback.
 */
public class SelectPanel extends BasePane {

    private static SelectPanel instance;

    public static synchronized SelectPanel getInstance() {
        if (instance == null) {
            instance = new SelectPanel();
        }
        return instance;
    }

    private ListView<String> list;
    private BiConsumer<Boolean, String> resultCallback;

    private SelectPanel() {
        super(410, 300);
    }

    @Override
    public void build() {
        Label title = new Label(BasePane.decode(""));
        AnchorPane.setLeftAnchor(title, 20.0);
        AnchorPane.setTopAnchor(title, 20.0);
        list = new ListView<>();
        list.setPrefSize(370, 190);
        AnchorPane.setLeftAnchor(list, 20.0);
        AnchorPane.setTopAnchor(list, 55.0);
        Button ok = new Button(BasePane.decode(""));
        ok.setPrefSize(100, 30);
        ok.setDefaultButton(true);
        ok.disableProperty().bind(list.getSelectionModel().selectedItemProperty().isNull());
        AnchorPane.setLeftAnchor(ok, 155.0);
        AnchorPane.setBottomAnchor(ok, 15.0);
        ok.setOnAction(event -> {
            event.consume();
            String chosen = list.getSelectionModel().getSelectedItem();
            close();
            if (resultCallback != null) {
                resultCallback.accept(true, chosen);
            }
        });
        container.getChildren().addAll(title, list, ok);
    }

    public void reset() {
        list.getItems().clear();
        resultCallback = null;
    }

    public void setItems(List<String> items) {
        list.getItems().setAll(items);
        if (!items.isEmpty()) {
            list.getSelectionModel().select(0);
        }
    }

    public void setResultCallback(BiConsumer<Boolean, String> resultCallback) {
        this.resultCallback = resultCallback;
    }

    public void show() {
        if (!isShowing()) {
            toggle();
        }
    }
}
