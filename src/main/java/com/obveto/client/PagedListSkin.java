package com.obveto.client;

import java.util.function.IntConsumer;
import java.util.function.Supplier;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ObjectProperty;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.geometry.Orientation;
import javafx.scene.control.Control;
import javafx.scene.control.IndexedCell;
import javafx.scene.control.SkinBase;
import javafx.scene.control.skin.VirtualFlow;
import javafx.util.Callback;

/**
 * The skin of {@link ItemListControl} (and of the like control {@link ItemsView}): the items in a virtual flow of cells of the
 * control's cell size, laid out along its orientation; a click on a cell selects its item.
 */
public class PagedListSkin<T> extends SkinBase<Control> {

    /** A virtual flow whose cells can be told to read their items again. */
    private static class Flow<C extends IndexedCell<?>> extends VirtualFlow<C> {
        void rebuild() {
            rebuildCells();
        }
    }

    private final Flow<IndexedCell<T>> flow = new Flow<>();
    private final ObjectProperty<ObservableList<T>> items;
    private final ListChangeListener<T> contentListener = change -> updateCount();

    public PagedListSkin(ItemListControl<T> control) {
        this(control, control.itemsProperty(), control.orientationProperty(), control.cellHeightProperty(), () -> {
            Callback<ItemListControl<T>, ModelCell<T>> factory = control.getCellFactory();
            ModelCell<T> cell = factory == null ? new ModelCell<>() : factory.call(control);
            cell.setModel(control);
            return cell;
        }, index -> control.getSelectionModel().select(index));
    }

    public PagedListSkin(ItemsView<T> view) {
        this(view, view.itemsProperty(), view.orientationProperty(), view.spacingProperty(), () -> {
            Callback<ItemsView<T>, SelectableListCell<T>> factory = view.getCellFactory();
            SelectableListCell<T> cell = factory == null ? new SelectableListCell<>() : factory.call(view);
            cell.setView(view);
            return cell;
        }, index -> view.getSelectionModel().select(index));
    }

    private PagedListSkin(Control control, ObjectProperty<ObservableList<T>> items,
            ObjectProperty<Orientation> orientation, DoubleProperty cellSize, Supplier<IndexedCell<T>> cells,
            IntConsumer select) {
        super(control);
        this.items = items;
        flow.setCellFactory(f -> {
            IndexedCell<T> cell = cells.get();
            cell.setOnMouseClicked(e -> {
                if (!cell.isEmpty() && cell.getIndex() >= 0) {
                    select.accept(cell.getIndex());
                }
            });
            return cell;
        });
        flow.setVertical(orientation.get() != Orientation.HORIZONTAL);
        orientation.addListener((o, old, now) -> flow.setVertical(now != Orientation.HORIZONTAL));
        flow.setFixedCellSize(cellSize.get());
        cellSize.addListener((o, old, now) -> flow.setFixedCellSize(now.doubleValue()));
        items.addListener((o, old, now) -> {
            if (old != null) {
                old.removeListener(contentListener);
            }
            if (now != null) {
                now.addListener(contentListener);
            }
            updateCount();
        });
        if (items.get() != null) {
            items.get().addListener(contentListener);
        }
        getChildren().add(flow);
        updateCount();
    }

    private void updateCount() {
        ObservableList<T> list = items.get();
        flow.setCellCount(list == null ? 0 : list.size());
        flow.rebuild();
    }

    /** Scrolls so that the item at the index is shown. */
    public void scrollToIndex(int index) {
        flow.scrollTo(index);
    }

    /** Scrolls so that the item at the index is shown, as {@link #scrollToIndex}. */
    public void scrollTo(int index) {
        scrollToIndex(index);
    }

    @Override
    protected void layoutChildren(double x, double y, double w, double h) {
        flow.resizeRelocate(x, y, w, h);
    }
}
