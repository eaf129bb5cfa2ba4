package com.obveto.client;

import javafx.event.EventHandler;
import javafx.geometry.Rectangle2D;
import javafx.scene.Cursor;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Region;
import javafx.stage.Screen;
import javafx.stage.Stage;

/**
 * A handle that lets you resize a window
 */
public class ResizeHandle extends Region {

    private double offsetX;
    private double offsetY;

    /**
     * Creates a handle that resizes the given stage, never below the minimum size plus twice the margin.
     */
    public ResizeHandle(Stage stage, double minWidth, double minHeight,int margin) {
        super();
      this.setId(MainLayout.decode(""));
        this.setCursor(Cursor.NW_RESIZE);
        this.setPrefSize(11, 11);

        this.setOnMousePressed(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                event.consume();
                offsetX = stage.getX() + stage.getWidth() - event.getScreenX();
                offsetY = stage.getY() + stage.getHeight() - event.getScreenY();
            }
        });

        this.setOnMouseDragged(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                event.consume();
                Rectangle2D screen = Screen.getPrimary().getVisualBounds();
                double newRight = Math.min(screen.getMaxX(), event.getScreenX() + offsetX);
                double newBottom = Math.min(screen.getMaxY(), event.getScreenY() + offsetY);
                stage.setWidth(Math.max(minWidth + margin * 2, newRight - stage.getX()));
                stage.setHeight(Math.max(minHeight + margin * 2, newBottom - stage.getY()));
            }
        });
    }

}
