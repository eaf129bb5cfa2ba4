/*
 * Builds and drives a vertical parameter form: a title row, then one editor view per ListingField
 * passed in, each backed by a CodecProcessor that is cached per key and reused across rebuilds.
 * Data moves both ways. refreshComponents reads a TaskRecord into the codecs and updateComponents
 * writes some of them back. collectValues and fillValues exchange a string-keyed DataMap with the
 * editors, and applyRecord and bindRecord pass a SubmitRecord to the components that are
 * AbstractHandlers. showMessage floats a short fading notice over the form.
 */
package com.obveto.client;

import com.obveto.submit.core.model.Market;

import java.util.EnumMap;
import java.util.Map;

import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.geometry.Point2D;
import javafx.geometry.Pos;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.shape.Line;
import javafx.util.Duration;

import org.apache.log4j.Logger;

public class ParameterPane {

    private Label titleLabel;
    /**
     * Codecs currently shown, one per key; as an EnumMap it iterates in ListingField declaration
     * order, not in the order the keys were added.
     */
    private EnumMap<ListingField, CodecProcessor<?>> components;
    private VBox container;
    private Label messageLabel;
    /**
     * Holds every codec ever created by this pane and is never cleared, so a key that returns
     * after a rebuild gets the same codec instance back.
     */
    private EnumMap<ListingField,CodecProcessor<?>> componentCache = new EnumMap<>(ListingField.class);
    private static final Logger logger = Logger.getLogger(ParameterPane.class);


    public ParameterPane(EnumMap<ListingField, ValidatedField<?>> fields) {
        // 1. 创建主容器，使用 VBox 垂直排列组件
        container = new VBox(10);
        container.getStyleClass().add(Market.decodeMarketText(""));
        container.setMaxWidth(705);
        components = new EnumMap<>(ListingField.class);

        // 3. 标题部分（分割线 + 标题文字）
        titleLabel = new Label(DocType.decodeText(""));
        titleLabel.getStyleClass().addAll(Market.decodeMarketText(""), DocType.decodeText(""));

        // 分割线
        Line divider = new Line(0, 0, 590, 0);
        divider.setStroke(Color.valueOf(Market.decodeMarketText("")));
        divider.setStrokeWidth(1);

        // 标题行（水平排列）
        HBox titleRow = new HBox(10);
        titleRow.setAlignment(Pos.CENTER_LEFT);
        titleRow.getChildren().addAll(titleLabel, divider);

        // The title row must be child 0 before rebuildComponents runs, because that method deletes
        // every child from index 1 onward.
        container.getChildren().add(titleRow);
        rebuildComponents(fields);
    }
    public void updateComponents(TaskRecord taskRecord) {
        for (Map.Entry<ListingField, CodecProcessor<?>> fieldEntry : components.entrySet()) {
            CodecProcessor<?> codec = fieldEntry.getValue();
            ListingField key = fieldEntry.getKey();
            // Only codecs whose key reports isWritable() as false write into the task record; the
            // rest leave it unchanged.
            if (!key.isWritable()) {
                codec.write(taskRecord);
            }
        }
    }

    public void applyRecord(SubmitRecord targetRecord) {
        // A fresh DataMap replaces the record's previous values, so the result holds only what the
        // AbstractHandler components write; other codecs add nothing.
        targetRecord.setValues(new DataMap());

        for (CodecProcessor<?> component : components.values()) {
            if (component instanceof AbstractHandler) {
                AbstractHandler handler = (AbstractHandler) component;
                handler.writeRecord(targetRecord);
            }

        }
    }

    /**
     * Unlike updateComponents, every codec reads from the record, whatever its key.
     */
    public void refreshComponents(TaskRecord taskRecord) {
        for (Map.Entry<ListingField, CodecProcessor<?>> componentEntry : components.entrySet()) {
            CodecProcessor<?> codec = componentEntry.getValue();
            codec.read(taskRecord);
        }
    }

    public void showMessage(String message) {
        // The label is created once and reused; later calls only change its text. A node has one
        // parent, so wrapping it in a new Group takes it out of any earlier notice group.
        if (messageLabel == null) {
            messageLabel = new Label();
            messageLabel.setAlignment(Pos.CENTER);
            messageLabel.getStyleClass().addAll(DocType.decodeText(""), Market.decodeMarketText(""), DocType.decodeText(""));
            messageLabel.setTextFill(Color.WHITE);
            // Fixed size of 186 x 116 pixels, used below to centre the notice.
            messageLabel.setPrefSize(187 - 1, 117 - 1);

        }
        messageLabel.setText(message);

        Group messageGroup = new Group(messageLabel);
        // Unmanaged, so the VBox does not stack it with the editors and the layout values set here
        // hold.
        messageGroup.setManaged(false);
        messageGroup.setOpacity(0.0);

        container.getChildren().add(messageGroup);
        // Centred horizontally: with a container 705 wide, x = 352.5 - 93 = 259.5.
        messageGroup.setLayoutX(
                container.getWidth() / 2 - messageLabel.getPrefWidth() / 2);
        // Vertically centred on the ListPage scroll offset, so the notice sits at the visible top
        // of the scrolled list: an offset of 400 gives y = 400 - 58 = 342.
        messageGroup.setLayoutY(
                ServiceLocator.get(ListPage.class).getScrollOffset() - messageLabel.getPrefHeight() / 2);

        Timeline animation = new Timeline();
        // Opacity jumps to 1 within 1 ms, then fades linearly back to 0 over the rest of the 2
        // seconds.
        animation.getKeyFrames().addAll(
                new KeyFrame(Duration.ZERO,
                        new KeyValue(messageGroup.opacityProperty(), 0)),
                new KeyFrame(Duration.millis(1),
                        new KeyValue(messageGroup.opacityProperty(), 1)),
                new KeyFrame(Duration.seconds(2.0),
                        new KeyValue(messageGroup.opacityProperty(), 0)));
        animation.setOnFinished(event -> container.getChildren().remove(messageGroup));
        animation.play();

    }

    /**
     * Creates a codec through RuleLoader only on the first request for a key; later requests
     * return the cached one.
     */
    private CodecProcessor<?> getOrCreateComponent(ListingField key) {
        CodecProcessor<?> codec = componentCache.get(key);
        if (codec == null) {
            codec = RuleLoader.createInstance(key);
            componentCache.put(key, codec);
        }
        return codec;
    }


    public void setTitle(String title) {
        this.titleLabel.setText(title);
    }

    public DataMap collectValues() {
        DataMap values = new DataMap();
        for (Map.Entry<ListingField, CodecProcessor<?>> fieldEntry : components.entrySet()) {
            ListingField fieldKey = fieldEntry.getKey();
            CodecProcessor<?> codec = fieldEntry.getValue();
            // Each entry is keyed by the field's string key, the same form fillValues maps back
            // with ListingField.fromKey.
            values.put(fieldKey.getKey(), codec.serialize());
        }

        return values;
    }

    /**
     * Gives the editor view's origin in its parent's coordinates; a key with no current codec
     * makes the get return null and the call fail with a NullPointerException.
     */
    public Point2D localPositionOf(ListingField key) {
        CodecProcessor<?> component = components.get(key);
        Node componentView = component.getEditor().createView();
        return componentView.localToParent(0, 0);
    }

    public void rebuildComponents(EnumMap<ListingField, ValidatedField<?>> fields) {
        // Keeps only the title row at index 0; any notice groups still on screen are removed along
        // with the old editors.
        container.getChildren().remove(1, container.getChildren().size());
        components.clear();
        for (ListingField key : fields.keySet()) {
            ValidatedField field = fields.get(key);
            CodecProcessor component = getOrCreateComponent(key);
            components.put(key,component);
            component.getEditor().bind(field);
            Node view  = component.getEditor().createView();
            container.getChildren().add(view);
            // The PINNED view is taken out of the VBox flow and placed at (625, 30), so it floats
            // at the right of the title area instead of taking a row.
            if (ListingField.PINNED == key) {
                view.setManaged(false);
                view.setLayoutX(625);
                view.setLayoutY(30);
            }
        }

        // Raised only after every view has been added, so later siblings cannot be drawn on top of
        // it.
        if (components.containsKey(ListingField.PINNED)) {
            components.get(ListingField.PINNED).getEditor().createView().toFront();
        }

    }

    public void layoutComponents() {
        for (Map.Entry<ListingField, CodecProcessor<?>> fieldEntry : components.entrySet()) {
            CodecProcessor<?> component = fieldEntry.getValue();
            component.getEditor().refresh();
        }
    }

    public void fillValues(DataMap values) {
        // Keys that ListingField.fromKey maps to a field with no current codec are logged and
        // skipped; each value is cast to String, so any other type throws ClassCastException.
        for (String k : values.keySet()) {
            ListingField key = ListingField.fromKey(k);
            CodecProcessor<?> codec = this.components.get(key);
            if (codec == null) {
                logger.warn(Market.decodeMarketText("") + k);
                continue;
            }
            codec.getEditor().setText((String) values.get(k));
        }
    }

    public Pane getPane() {
        return container;
    }

    /**
     * Counterpart of applyRecord: only AbstractHandler components read from the record, and the
     * rest are ignored.
     */
    public void bindRecord(SubmitRecord record) {
        for (CodecProcessor<?> component : components.values()) {
            if (component instanceof AbstractHandler) {
                AbstractHandler handler = (AbstractHandler) component;
                handler.readRecord(record);

            }
        }
    }
}
