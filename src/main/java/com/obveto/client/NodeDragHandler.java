/*
 * Moves a target node by changing its translation while the mouse drags over a source node, which
 * may be the target itself or a separate handle.
 */
package com.obveto.client;

import javafx.event.EventHandler;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;

public class NodeDragHandler implements EventHandler<MouseEvent> {

    private double startTranslateX;
    private double startTranslateY;
    private Point2D startPoint;
    private Node target;

    @Override
    public void handle(MouseEvent event) {
        event.consume();
        if (event.getEventType() == MouseEvent.MOUSE_PRESSED) {
            startTranslateX = target.getTranslateX();
            startTranslateY = target.getTranslateY();
            startPoint = new Point2D(event.getSceneX(), event.getSceneY());
            target.toFront();
        } else if (event.getEventType() == MouseEvent.MOUSE_DRAGGED) {
            // Offsets use scene coordinates, which stay fixed as the node moves. For example,
            // translate (10, 0), pressed at (100, 100) and dragged to (130, 90), gives (40, -10).
            double diffX = event.getSceneX() - startPoint.getX();
            double diffY = event.getSceneY() - startPoint.getY();
            double newX = startTranslateX + diffX;
            double newY = startTranslateY + diffY;
            target.setTranslateX(newX);
            target.setTranslateY(newY);
        }
    }

    /**
     * Replaces the source's press and drag handlers. A handler keeps one target, so a second
     * attach retargets it.
     */
    public void attach(Node eventSource, Node target) {
        eventSource.setOnMouseDragged(this);
        eventSource.setOnMousePressed(this);
        this.target = target;
    }

    public void attach(Node target) {
        attach(target, target);
    }

}
