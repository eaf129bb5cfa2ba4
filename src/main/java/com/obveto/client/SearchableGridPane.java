package com.obveto.client;

import java.util.List;
import java.util.stream.Collectors;

import javafx.beans.Observable;
import javafx.collections.FXCollections;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.util.Callback;

import org.controlsfx.control.GridView;

public class SearchableGridPane {
    private VBox container =new VBox(10);
    private SearchBox searchField;
    private GridView<TaskRecord> grid;

    public Node getView() {
        return container;
    }

    public void refreshItems() {
        Callback<TaskRecord, Observable[]> callback = item -> new Observable[] {item.statusProperty()};
        grid.setItems(FXCollections.<TaskRecord>observableList(
                ItemRepository.getInstance().getAll(), callback));
    }
    public SearchableGridPane() {
        container.setPadding(new Insets(20,0,20,0));
        container.setAlignment(Pos.TOP_CENTER);
        searchField=new SearchBox();
        searchField.setPrefSize(560,40);
        searchField.setPromptText(ClientException2.decodeString(""));
        searchField.setOnAction(evt-> {
            evt.consume();
            String text = StringUtils2.trimOrNull(searchField.getText());
            if (StringUtils2.isBlank(text)) {
                grid.setItems(FXCollections
                        .observableArrayList(ItemRepository.getInstance().getAll()));
            } else {
                List<TaskRecord> newData = ItemRepository.getInstance().getAll()
                        .stream().filter(item -> item.getRemark().toLowerCase().contains(text.toLowerCase()))
                        .collect(Collectors.toList());
                grid.setItems(FXCollections
                        .observableArrayList(newData));
            }
        });
        searchField.fireOnTextChange();
        container.getChildren().add(searchField);
        grid=new GridView<>();
        grid.setPadding(new Insets(0,10,0,10));
        grid.setCellFactory(ItemGridCell.<TaskRecord>factory());
        grid.setVerticalCellSpacing(10);
        grid.setHorizontalCellSpacing(10);
        grid.setCellWidth(470);
        grid.setCellHeight(115);
        VBox.setVgrow(grid, Priority.ALWAYS);
        Callback<TaskRecord, Observable[]> callback =
                item -> new Observable[] {item.statusProperty()};
        grid.setItems(FXCollections.observableArrayList(callback));
        container.getChildren().add(grid);
    }

    public void addSearchHandler(EventHandler<PayloadEvent> searchHandler){
        grid.addEventHandler(PayloadEvent.EVENT_TYPE,searchHandler);
    }




	// walks from the end, XOR-ing characters with two alternating masks
	public static String decodeString(String enc) {
		int key = 4 << 4 ^ (3 ^ 5) << 1;
		int len = enc.length();
		char[] buf = new char[len];
        int mask = (2 ^ 5) << 3 ^ 4;
		for (int pos = len - 1; pos >= 0;) {
			buf[pos] = (char) (enc.charAt(pos) ^ ((3 ^ 5) << 4));
			pos--;
            if (pos < 0) break;
			buf[pos] = (char) (enc.charAt(pos) ^ mask);
			pos--;
		}
		return new String(buf);
	}
}
