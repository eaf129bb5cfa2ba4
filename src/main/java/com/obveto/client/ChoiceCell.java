package com.obveto.client;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javafx.beans.InvalidationListener;
import javafx.collections.FXCollections;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

/**
 * 这里是一个在表格中显示自定义内容的技巧，普通内容只需要处理渲染内容即可，但是控件内容，比如这里的一个下拉框，
 * 就不仅需要渲染，还需要增加监听器，绑定事件，稍有不甚会影响程序的行为逻辑，务必仔细
 */
public class ChoiceCell extends IndexedTableCell<RecordItem, String> {
    private static final String promptText = LoaderException.decode("");
    private InvalidationListener listener;
    private ComboBox<String> comboBox = new ComboBox<>();

    /**
     * 这里添加控件和事件，它们不能重复绑定和相互装饰，会影响逻辑
     */
    public ChoiceCell() {
        comboBox.setPromptText(promptText);
        comboBox.setSkin(new ComboPopupSkin<>(comboBox));
        comboBox.prefWidthProperty().bind(widthProperty().subtract(10));
        listener = observable -> {
            RecordItem info = getTableView().getItems().get(getIndex());
            String name = comboBox.getValue();
            if (StringUtils2.isBlank(name)) {
                info.setText(null);
            } else {
                Optional<Option> optional = RecordRepository.getInstance().findByCategoryAndName(info.getLabel(), name);
                info.setText(optional.isPresent() ? optional.get().key() : null);
            }
        };
    }

    /**
     * 刷新下拉框的内容
     */
    private void refresh(RecordItem info) {
        String label = info.getLabel();
        List<Option> options = RecordRepository.getInstance().findActiveByCategory(label);
        List<String> list = options.stream().map(Option::getName).collect(Collectors.toList());
        comboBox.setItems(FXCollections.observableArrayList(list));
        String id = getItem();
        if (StringUtils2.isBlank(id)) {
            comboBox.setValue(null);
            return;
        }
        Optional<Option> optional = options.stream().filter(option -> option.key().equals(id)).findFirst();
        if (optional.isPresent()) {
            comboBox.setValue(optional.get().getName());
            comboBox.getItems().add(0, Messages.decodeText(""));
        } else {
            comboBox.setValue(null);
        }
    }

    /**
     * 数据更新时会调用这个方法，我们应该处理渲染的逻辑
     */
    @Override
    public void updateItem(String item, boolean empty) {
        super.updateItem(item, empty);
        // 空单元格不需要渲染
        if (empty) {
            setText(null);
            setGraphic(null);
            return;
        }
        /**
         * 从这里开始，我们自定义了根据行的内容渲染单元格的过程，在这里，我们使用了一个下拉框作为单元格的图形
         */
        // 防止递归触发invalidated事件方法
        comboBox.valueProperty().removeListener(listener);
        RecordItem info = getTableView().getItems().get(getIndex());
        if (info.getLevel() == 1) {
            comboBox.setValue(null);
            comboBox.setItems(FXCollections.emptyObservableList());
            comboBox.setDisable(true);
        } else {
            comboBox.setDisable(false);
            refresh(info);
        }
        setGraphic(comboBox);
        comboBox.valueProperty().addListener(listener);
    }

    /**
     * 这里是创建渲染单元格的方法，向表格提供自定义渲染单元格的控件
     */
    public static Callback<TableColumn<RecordItem, String>, TableCell<RecordItem, String>> cellFactory() {
        return param -> new ChoiceCell();
    }
}
