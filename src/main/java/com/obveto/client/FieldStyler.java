package com.obveto.client;

import javafx.event.Event;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Control;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextInputControl;
import javafx.scene.control.Tooltip;
import javafx.scene.control.skin.VirtualFlow;
import javafx.scene.input.ContextMenuEvent;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.Pane;
import javafx.scene.text.Font;
import javafx.scene.text.Text;
import javafx.util.Duration;

/** Styling and measuring helper for the form controls: one method per operation. */
public final class FieldStyler {

    private FieldStyler() {
    }

    /** Gives a text input the program's quiet behaviour: no context menu (as QuietTextFieldBehavior does). */
    public static void apply(TextInputControl input) {
        input.addEventFilter(ContextMenuEvent.CONTEXT_MENU_REQUESTED, Event::consume);
    }

    /** Lays out a control again once its skin exists (a page shown again). */
    public static void refresh(Control control) {
        control.applyCss();
        control.requestLayout();
    }

    /** Adds a style class unless the node has it already. */
    public static void addStyleClass(Node node, String styleClass) {
        if (!node.getStyleClass().contains(styleClass)) {
            node.getStyleClass().add(styleClass);
        }
    }

    /** Adds a child to a pane unless it is there already. */
    public static void addChild(Pane pane, Node child) {
        if (!pane.getChildren().contains(child)) {
            pane.getChildren().add(child);
        }
    }

    /** Removes a child from a pane. */
    public static void removeChild(Pane pane, Node child) {
        pane.getChildren().remove(child);
    }

    /** Width and height of a text in a font: {width, height}. */
    public static double[] measure(String text, Font font) {
        Text probe = new Text(text == null ? "" : text);
        if (font != null) {
            probe.setFont(font);
        }
        return new double[] { probe.getLayoutBounds().getWidth(), probe.getLayoutBounds().getHeight() };
    }

    /** Sets one of a tooltip's timers (activationTimer, hideTimer, leftTimer) in milliseconds. */
    public static void configure(String timer, Tooltip tooltip, long millis) {
        Duration d = Duration.millis(millis);
        switch (timer) {
            case "activationTimer": tooltip.setShowDelay(d); break;
            case "hideTimer": tooltip.setShowDuration(d); break;
            case "leftTimer": tooltip.setHideDelay(d); break;
            default: break;
        }
    }

    /** Lets or stops the user sorting by each column of a table. */
    public static void setSortable(TableView<?> table, boolean sortable) {
        for (TableColumn<?, ?> column : table.getColumns()) {
            column.setSortable(sortable);
        }
    }

    /** Lets or stops the user dragging the columns of a table into another order. */
    public static void setReorderable(TableView<?> table, boolean reorderable) {
        for (TableColumn<?, ?> column : table.getColumns()) {
            column.setReorderable(reorderable);
        }
    }

    /** The scrolling flow of a table's rows (null before the table has its skin). */
    public static VirtualFlow<?> getVirtualFlow(TableView<?> table) {
        return (VirtualFlow<?>) table.lookup(".virtual-flow");
    }

    /** Keeps the cells of a flow pane (each cellWidth wide) centred: the side padding follows the pane's width. */
    public static void centerCells(FlowPane pane, double cellWidth) {
        pane.widthProperty().addListener((obs, oldWidth, width) -> {
            Insets p = pane.getPadding();
            double gap = pane.getHgap();
            int columns = Math.max(1, (int) ((width.doubleValue() + gap) / (cellWidth + gap)));
            double side = Math.max(0, (width.doubleValue() - columns * cellWidth - (columns - 1) * gap) / 2 - 0.5);
            pane.setPadding(new Insets(p.getTop(), side, p.getBottom(), side));
        });
    }
}
