package com.obveto.client;

import javafx.scene.Node;
import javafx.scene.control.skin.ProgressBarSkin;

/** The progress bar's skin with the bar's graphic (a status text) centred over the bar. */
public class CustomProgressBarSkin extends ProgressBarSkin {

    private final GraphicProgressBar bar;

    public CustomProgressBarSkin(GraphicProgressBar bar) {
        super(bar);
        this.bar = bar;
        showGraphic(null, bar.getGraphic());
        bar.graphicProperty().addListener((obs, oldGraphic, graphic) -> showGraphic(oldGraphic, graphic));
    }

    private void showGraphic(Node oldGraphic, Node graphic) {
        if (oldGraphic != null) {
            getChildren().remove(oldGraphic);
        }
        if (graphic != null && !getChildren().contains(graphic)) {
            getChildren().add(graphic);
        }
        bar.requestLayout();
    }

    @Override
    protected void layoutChildren(double x, double y, double w, double h) {
        super.layoutChildren(x, y, w, h);
        Node graphic = bar.getGraphic();
        if (graphic != null) {
            graphic.autosize();
            double gw = graphic.getLayoutBounds().getWidth();
            double gh = graphic.getLayoutBounds().getHeight();
            graphic.relocate(x + (w - gw) / 2, y + (h - gh) / 2);
        }
    }
}
