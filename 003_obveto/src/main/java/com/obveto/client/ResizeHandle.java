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

    public static double getOffsetX(ResizeHandle h) {
        return h.offsetX;
    }

    public static void setOffsetX(ResizeHandle h, double offset) {
        h.offsetX = offset;
    }

    public static double getOffsetY(ResizeHandle h) {
        return h.offsetY;
    }

    public static void setOffsetY(ResizeHandle h, double offset) {
        h.offsetY = offset;
    }

    public ResizeHandle(final Stage stage, double baseWidth, double baseHeight, final int padding) {
        this.setId(DateWindow.reverseXorChars(""));
        this.setCursor(Cursor.NW_RESIZE);
        this.setPrefSize(11.0, 11.0);
        this.setOnMousePressed(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent mouseEvent) {
                mouseEvent.consume();
                // distance from the cursor to the stage's bottom-right corner
                setOffsetX(ResizeHandle.this, stage.getX() + stage.getWidth() - mouseEvent.getScreenX());
                setOffsetY(ResizeHandle.this, stage.getY() + stage.getHeight() - mouseEvent.getScreenY());
            }
        });
        this.setOnMouseDragged(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent mouseEvent) {
                mouseEvent.consume();
                Rectangle2D screenBounds = Screen.getPrimary().getVisualBounds();
                double maxX = screenBounds.getMaxX();
                double maxY = screenBounds.getMaxY();
                double targetX = Math.min(maxX, mouseEvent.getScreenX() + getOffsetX(ResizeHandle.this));
                double targetY = Math.min(maxY, mouseEvent.getScreenY() + getOffsetY(ResizeHandle.this));
                stage.setWidth(Math.max(baseWidth + padding * 2, targetX - stage.getX()));
                stage.setHeight(Math.max(baseHeight + padding * 2, targetY - stage.getY()));
            }
        });
    }
}
