package com.obveto.client;

import javafx.event.EventHandler;
import javafx.geometry.Rectangle2D;
import javafx.scene.Cursor;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Region;
import javafx.stage.Screen;
import javafx.stage.Stage;

public class ResizeHandle extends Region {

    private double offsetX;
    private double offsetY;

    public ResizeHandle(final Stage stage, double baseWidth, double baseHeight, final int padding) {
        this.setId(DateWindow.reverseXorChars(""));
        this.setCursor(Cursor.NW_RESIZE);
        this.setPrefSize(11.0, 11.0);
        this.setOnMousePressed(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent mouseEvent) {
                mouseEvent.consume();
                // distance from the cursor to the stage's bottom-right corner
                offsetX = stage.getX() + stage.getWidth() - mouseEvent.getScreenX();
                offsetY = stage.getY() + stage.getHeight() - mouseEvent.getScreenY();
            }
        });
        this.setOnMouseDragged(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent mouseEvent) {
                mouseEvent.consume();
                Rectangle2D screenBounds = Screen.getPrimary().getVisualBounds();
                double maxX = screenBounds.getMaxX();
                double maxY = screenBounds.getMaxY();
                double targetX = Math.min(maxX, mouseEvent.getScreenX() + offsetX);
                double targetY = Math.min(maxY, mouseEvent.getScreenY() + offsetY);
                stage.setWidth(Math.max(baseWidth + padding * 2, targetX - stage.getX()));
                stage.setHeight(Math.max(baseHeight + padding * 2, targetY - stage.getY()));
            }
        });
    }
}
