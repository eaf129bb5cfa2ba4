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
 * 按方向排列条目的列表控件。
 */
public class ItemsView<T> extends Control {
    private static final String DEFAULT_STYLE_CLASS
            = FileUtils2.decodeString("");
    private SelectionModel<T> selectionModel = new ItemsViewSelectionModel<>(this);

    private ObjectProperty<ObservableList<T>> itemsProperty;

    public final ObservableList<T> getItems() {
        return itemsProperty == null ? null : itemsProperty.get();
    }

    public final ObjectProperty<ObservableList<T>> itemsProperty() {
        if (itemsProperty == null) {
            itemsProperty = new SimpleObjectProperty<>(this, RuleSource.xorText(""));
        }
        return itemsProperty;
    }

    public final void setItems(ObservableList<T> value) {
        itemsProperty().set(value);
    }

    private DoubleProperty spacingProperty;

    public final double getSpacing() {
        return spacingProperty().get();
    }

    public final DoubleProperty spacingProperty() {
        if (spacingProperty == null) {
            spacingProperty = new SimpleDoubleProperty(this, RuleSource.xorText(""), 24);
        }
        return spacingProperty;
    }

    public final void setSpacing(double value) {
        spacingProperty().setValue(value);
    }

    private ObjectProperty<Node> graphicProperty;

    public final Node getGraphic() {
        return graphicProperty == null ? null : graphicProperty.getValue();
    }

    public final ObjectProperty<Node> graphicProperty() {
        if (graphicProperty == null) {
            graphicProperty = new SimpleObjectProperty<>(this, FileUtils2.decodeString(""));
        }
        return graphicProperty;
    }

    public final void setGraphic(Node value) {
        graphicProperty().setValue(value);
    }

    private ObjectProperty<Orientation> orientationProperty;

    public final SelectionModel<T> getSelectionModel() {
        return selectionModel;
    }

    private static final PseudoClass verticalPseudo = PseudoClass.getPseudoClass(RuleSource.xorText(""));
    private static final PseudoClass horizontalPseudo = PseudoClass.getPseudoClass(FileUtils2.decodeString(""));

    public final Orientation getOrientation() {
        return orientationProperty().get();
    }

    public final ObjectProperty<Orientation> orientationProperty() {
        if (orientationProperty == null) {
            orientationProperty = new StyleableObjectProperty<>(Orientation.VERTICAL) {

                @Override
                public void invalidated() {
                    boolean v = get() == Orientation.VERTICAL;
                    pseudoClassStateChanged(verticalPseudoClass(), v);
                    pseudoClassStateChanged(horizontalPseudoClass(), !v);
                }

                @Override
                public Object getBean() {
                    return ItemsView.this;
                }

                @Override
                public String getName() {
                    return CategoryValueStrings.xorTransform("");
                }

                @Override
                public CssMetaData<ItemsView<?>, Orientation> getCssMetaData() {
                    return StyleMeta.getOrientationMetaData();
                }
            };
        }
        return orientationProperty;
    }

    public static PseudoClass verticalPseudoClass() {
        return verticalPseudo;
    }

    public static PseudoClass horizontalPseudoClass() {
        return horizontalPseudo;
    }

    public final void setOrientation(Orientation value) {
        orientationProperty().set(value);
    }

    private ObjectProperty<Callback<ItemsView<T>, SelectableListCell<T>>> cellFactoryProperty;

    public final Callback<ItemsView<T>, SelectableListCell<T>> getCellFactory() {
        return cellFactoryProperty == null ? null : cellFactoryProperty.get();
    }

    public final ObjectProperty<Callback<ItemsView<T>, SelectableListCell<T>>> cellFactoryProperty() {
        if (cellFactoryProperty == null) {
            cellFactoryProperty = new SimpleObjectProperty<>(this, RuleSource.xorText(""));
        }
        return cellFactoryProperty;
    }

    public final void setCellFactory(Callback<ItemsView<T>, SelectableListCell<T>> value) {
        cellFactoryProperty().set(value);
    }

    @Override
    public Skin<?> createDefaultSkin() {
        return new PagedListSkin<>(this);
    }

    public void selectItem(AccountEntry item) {
        int index = itemsProperty.get().indexOf(item);
        if (index >= 0) {
            ((PagedListSkin) getSkin()).scrollTo(index);
        }
    }

    public ItemsView() {

        this(FXCollections.<T>observableArrayList());
    }

    public ItemsView(ObservableList<T> items) {
        getStyleClass().add(DEFAULT_STYLE_CLASS);
        setItems(items);
    }

    @Override
    public String getUserAgentStylesheet() {
        return ImageLoader.resourceUrl(FileUtils2.decodeString(""));
    }

    @Override
    public List<CssMetaData<? extends Styleable, ?>> getControlCssMetaData() {
        return getClassCssMetaData();
    }

    public static List<CssMetaData<? extends Styleable, ?>> getClassCssMetaData() {
        return StyleMeta.getCssMetaDataList();
    }

    public static ObjectProperty orientationOf(ItemsView view) {
        return view.orientationProperty;
    }

}
