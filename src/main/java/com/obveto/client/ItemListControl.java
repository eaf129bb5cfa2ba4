package com.obveto.client;

import java.util.List;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.css.CssMetaData;
import javafx.css.PseudoClass;
import javafx.css.Styleable;
import javafx.css.StyleableObjectProperty;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.Control;
import javafx.scene.control.SelectionModel;
import javafx.scene.control.Skin;
import javafx.util.Callback;

/**
 * A list control showing its items in cells of a configurable height.
 */
public class ItemListControl<T> extends Control {

    private static final String nameKey = TextScrambler.unscramble("");

    private static final PseudoClass verticalPseudoClass =
            PseudoClass.getPseudoClass(StringDecoder.decode(""));

    private static final PseudoClass horizontalPseudoClass =
            PseudoClass.getPseudoClass(TextScrambler.unscramble(""));

    /**
     * The items this control shows.
     */
    private ObjectProperty<ObservableList<T>> items;

    private ObjectProperty<Node> graphic;

    /**
     * The height of the cells to display in the list, in pixels.
     */
    private DoubleProperty cellHeight;

    // Factory for the cells of this list.
    private ObjectProperty<Callback<ItemListControl<T>, ModelCell<T>>> cellFactory;

    // Single-item selection over the items of this list.
    private SelectionModel<T> selectionModel = new ItemSelectionModel<>(this);

    /**
     * Constructs a list for a default empty collection of items.
     */
    public ItemListControl() {
        this(FXCollections.observableArrayList());
    }

    /**
     * Constructs a list for the given collection of items.
     *
     * @param entries A collection of items to show in the control.
     */
    public ItemListControl(ObservableList<T> entries) {
        getStyleClass().add(StringDecoder.decode(""));
        setItems(entries);
    }

    /**
     * Returns the cell factory of this control.
     *
     * @return The current cell factory (null if none has been set).
     */
    public final Callback<ItemListControl<T>, ModelCell<T>> getCellFactory() {
        return (cellFactory == null) ? null : cellFactory.get();
    }

    /**
     * Installs the cell implementation for this control.
     *
     * @param val A cell implementation.
     */
    public final void setCellFactory(Callback<ItemListControl<T>, ModelCell<T>> val) {
        cellFactoryProperty().set(val);
    }

    /**
     * Gets a property that controls which cells will be used to show data in the list.
     *
     * @return The property holding the cell factory, created on first use.
     */
    public final ObjectProperty<Callback<ItemListControl<T>, ModelCell<T>>> cellFactoryProperty() {
        if (cellFactory == null) {
            cellFactory = new SimpleObjectProperty<>(this, TextScrambler.unscramble(""));
        }
        return cellFactory;
    }

    /**
     * Gets the orientation of the list.
     *
     * @return Vertical or horizontal.
     */
    public Orientation getOrientation() {
        return orientationProperty().get();
    }

    /**
     * Sets the orientation of the list.
     */
    public void setOrientation(Orientation value) {
        orientationProperty().set(value);
    }

    /**
     * Vertical or horizontal layout of the list; styleable from CSS.
     */
    private ObjectProperty<Orientation> orientation;

    public final ObjectProperty<Orientation> orientationProperty() {
        if (orientation == null) {
            orientation =
                    new StyleableObjectProperty<Orientation>(Orientation.VERTICAL) {

                        @Override
                        public void invalidated() {
                            final boolean isVertical = get() == Orientation.VERTICAL;
                            pseudoClassStateChanged(verticalPseudoClass, isVertical);
                            pseudoClassStateChanged(horizontalPseudoClass, !isVertical);
                        }

                        @Override
                        public CssMetaData<ItemListControl<?>, Orientation> getCssMetaData() {
                            return OrientationCssMetaData.orientationMetaData();
                        }

                        @Override
                        public Object getBean() {
                            return ItemListControl.this;
                        }

                        @Override
                        public String getName() {
                            return TextDecoder.decode("");
                        }
                    };
        }
        return orientation;
    }

    /**
     * Finds the selection model of this list.
     *
     * @return The single-item selection model.
     */
    public final SelectionModel<T> getSelectionModel() {
        return selectionModel;
    }

    /**
     * Finds the items shown in the list control.
     *
     * @return The items to display in the control, or null if none have been provided yet.
     */
    public final ObservableList<T> getItems() {
        return items == null ? null : items.get();
    }

    /**
     * Specifies a collection of items for display in the list control.
     *
     * @param val The items to display.
     */
    public final void setItems(ObservableList<T> val) {
        itemsProperty().set(val);
    }

    /**
     * Gets a property that specifies the collection of items to display.
     *
     * @return The property holding the observable list, created on first use.
     */
    public final ObjectProperty<ObservableList<T>> itemsProperty() {
        if (items == null) {
            items = new SimpleObjectProperty<>(this, StringDecoder.decode(""));
        }
        return items;
    }

    /**
     * Finds the height of one cell in the list.
     *
     * @return The default or most recently set height, measured in pixels.
     */
    public final double getCellHeight() {
        return cellHeightProperty().get();
    }

    /**
     * Sets the height of a cell in the list.
     *
     * @param val The newly desired height, in pixels.
     */
    public final void setCellHeight(double val) {
        cellHeightProperty().setValue(val);
    }

    /**
     * Gets a property controlling the height of cells in the list control.
     */
    public final DoubleProperty cellHeightProperty() {
        if (cellHeight == null) {
            cellHeight = new SimpleDoubleProperty(this, StringDecoder.decode(""), 24);
        }
        return cellHeight;
    }

    /**
     * Asks the skin to scroll to the given item if it is in the list.
     *
     * @param item The item to scroll to.
     */
    public void scrollTo(T item) {
        final int index = items.get().indexOf(item);
        if (index >= 0) {
            ((PagedListSkin<T>) getSkin()).scrollToIndex(index);
        }
    }

    /**
     * Gets the property holding an optional graphic node of this list control.
     *
     * @return The graphic property, created on first use.
     */
    public final ObjectProperty<Node> graphicProperty() {
        if (graphic == null) {
            graphic = new SimpleObjectProperty<>(this, TextScrambler.unscramble(""));
        }
        return graphic;
    }

    public final Node getGraphic() {
        return (graphic == null) ? null : graphic.getValue();
    }

    public final void setGraphic(Node value) {
        graphicProperty().setValue(value);
    }

    /**
     * Fetches the CSS details for this control.
     *
     * @return The styling settings for this particular item.
     */
    public static List<CssMetaData<? extends Styleable, ?>> getClassCssMetaData() {
        return OrientationCssMetaData.getMetaDataList();
    }

    /**
     * Fetches the CSS details for a particular instance of this control.
     *
     * @return The styling settings for this control.
     */
    public List<CssMetaData<? extends Styleable, ?>> getControlCssMetaData() {
        return getClassCssMetaData();
    }

    public static PseudoClass getVerticalPseudoClass() {
        return verticalPseudoClass;
    }

    public static PseudoClass getHorizontalPseudoClass() {
        return horizontalPseudoClass;
    }

    public static ObjectProperty orientationOf(ItemListControl control) {
        return control.orientation;
    }

    /**
     * Creates the default skin for this control.
     */
    @Override
    public Skin<?> createDefaultSkin() {
        return new PagedListSkin<>(this);
    }

    /**
     * Returns the location of this control's default stylesheet.
     */
    @Override
    public String getUserAgentStylesheet() {
        return ImageLoader.resourceUrl(StringDecoder.decode(""));
    }

    private DoubleProperty cellSize;

    public final DoubleProperty cellSizeProperty(){
        if(cellSize == null){
            cellSize = new SimpleDoubleProperty(this, XmlUtils.unscramble(""), 24.0d);
        }
        return cellSize;
    }

    //单元格大小
    public final double getCellSize(){
        return cellSizeProperty().get();
    }

    //设置单元格大小
    public final void setCellSize(double size){
        cellSizeProperty().setValue(size);
    }

    public static ObjectProperty getOrientationProperty(ItemListControl control) {
        return control.orientation;
    }
}
