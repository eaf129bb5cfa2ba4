package com.obveto.client;

import com.obveto.submit.core.model.MarketApp;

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
import javafx.scene.control.SingleSelectionModel;
import javafx.scene.control.Skin;
import javafx.util.Callback;

/**
 * 定义已上传文件列表参数
 */
public class ItemListControl<T> extends Control {

    private static final String styleKey = XmlUtils.unscramble("");


    public static List<CssMetaData<? extends Styleable, ?>> getClassCssMetaData() {
        return ItemListStyles.getStyleables();
    }

    @Override
    public List<CssMetaData<? extends Styleable, ?>> getControlCssMetaData() {
        return getClassCssMetaData();
    }

    private DoubleProperty cellSize;

    private ObjectProperty<ObservableList<T>> items;

    private ObjectProperty<Orientation> orientation;

    private static final PseudoClass verticalPseudoClass;

    private static final PseudoClass horizontalPseudoClass;


    public static PseudoClass getVerticalPseudoClass() {
        return verticalPseudoClass;
    }

    public static PseudoClass getHorizontalPseudoClass() {
        return horizontalPseudoClass;
    }

    static {
        verticalPseudoClass = PseudoClass.getPseudoClass(MarketApp.xorDecrypt(""));
        horizontalPseudoClass = PseudoClass.getPseudoClass(XmlUtils.unscramble(""));
    }

    private ObjectProperty<Callback<ItemListControl<T>, ModelCell<T>>> cellFactory;
    private SelectionModel<T> selectionModel = new SingleSelectionModel<T>() {

        /**
         * 从底层数据模型获取模型项的数目
         */
        @Override
        public int getItemCount() {
            ObservableList<T> items = getItems();

            if(items == null){
                return 0;
            }
            return items.size();
        }

        /**
         * 根据索引获取数据
         */
        @Override
        public T getModelItem(int intex) {
            ObservableList<T> items = getItems();
            if(items == null){
                return null;
            }
            if(intex < 0 || intex >= items.size()){
                return null;
            }

            return (T) items.get(intex);
        }
    };


    //初始化列表
    public ItemListControl(ObservableList<T> items){
        //设置样式
        this.getStyleClass().add(MarketApp.xorDecrypt(""));
        //设置列表内容
        this.setItems(items);
    }

    public ItemListControl(){
        this(FXCollections.observableArrayList());
    }

    //获取选择模型
    public final SelectionModel<T> getSelectionModel(){
        return selectionModel;
    }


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
    public final void setCellSize(double a){
        cellSizeProperty().setValue(a);
    }

    //设置内容
    public final void setItems(ObservableList<T> a){
        itemsProperty().set(a);
    }

    //内容
    public final ObservableList<T> getItems(){
        if(items == null){
            return null;
        }
        return (ObservableList<T>) items.get();
    }

    //内容属性
    public final ObjectProperty<ObservableList<T>> itemsProperty(){
        if(items == null){
            items = new SimpleObjectProperty<>(this, XmlUtils.unscramble(""));
        }
        return items;
    }

    //设置单元格工厂
    public final void setCellFactory(Callback<ItemListControl<T>, ModelCell<T>> cellCallback){
        cellFactoryProperty().set(cellCallback);
    }

    //获取工厂属性
    public final ObjectProperty<Callback<ItemListControl<T>, ModelCell<T>>> cellFactoryProperty(){
        if(cellFactory == null){
            cellFactory = new SimpleObjectProperty<>(this, MarketApp.xorDecrypt(""));
        }
        return cellFactory;
    }

    @Override
    public Skin<?> createDefaultSkin(){
        return new PagedListSkin<>(this);
    }

    public Orientation getOrientation() {
        return orientationProperty().get();
    }

    public static ObjectProperty getOrientationProperty(ItemListControl a) {
        return a.orientation;
    }

    //排列方式
    public final ObjectProperty<Orientation> orientationProperty() {
        if (orientation == null) {
            orientation = new StyleableObjectProperty<Orientation>(Orientation.VERTICAL) {

                @Override public void invalidated() {
                    final boolean vertical = get() == Orientation.VERTICAL;
                    pseudoClassStateChanged(ItemListControl.getVerticalPseudoClass(), vertical);
                    pseudoClassStateChanged(ItemListControl.getHorizontalPseudoClass(), !vertical);
                }
                @Override
                public CssMetaData<ItemListControl<?>, Orientation> getCssMetaData() {
                    return ItemListStyles.orientationMetaData();
                }

                @Override
                public Object getBean() {
                    return ItemListControl.this;
                }

                @Override
                public String getName() {
                    return TimingStats.xorTransform("" );
                }
            };
        }
        return orientation;
    }

    //方向
    public void setOrientation(Orientation orientation) {
        orientationProperty().set(orientation);
    }


    private ObjectProperty<Node> graphic;

    //提示图片
    public final Node getGraphic() {
        return (Node) ((graphic == null) ? null : graphic.getValue());
    }

    public final ObjectProperty<Node> graphicProperty() {
        if (graphic == null) {
            graphic = new SimpleObjectProperty<>(this, XmlUtils.unscramble(""));
        }
        return graphic;
    }

    //设置提示图片
    public final void setGraphic(Node value) {
        graphicProperty().setValue(value);
    }


    //获取单元格工厂
    public final Callback<ItemListControl<T>, ModelCell<T>> getCellFactory() {
        if(cellFactory == null){
            return null;
        }
        return cellFactory.get();
    }

    //调转到指定项目
    public void scrollTo(CheckResult a){
        ObservableList itemList = (ObservableList) items.get();
        int idx = itemList.indexOf(a);
        if (idx >= 0) {
            PagedListSkin skin = (PagedListSkin) getSkin();
            skin.scrollTo(idx);
        }
    }


    //CSS样式
    public String getUserAgentStylesheet(){
        return FxImageLoader.resourceUrl(MarketApp.xorDecrypt(""));
    }

}
