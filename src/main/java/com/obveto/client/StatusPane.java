package com.obveto.client;

import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.AnchorPane;

/**
 * MarketView's estimate before sending: how many submissions wait and about how many hours they take, from the
 * mean time of the submissions sent so far.
 */
public class StatusPane extends BaseDialog {

    private Label countLabel;
    private Label timeLabel;

    public StatusPane() {
        super(410, 200);
    }

    @Override
    public void buildContent() {
        countLabel = new Label();
        timeLabel = new Label();
        for (Label label : new Label[] {countLabel, timeLabel}) {
            label.setPrefWidth(410);
            label.setAlignment(Pos.CENTER);
            AnchorPane.setLeftAnchor(label, 0.0);
        }
        AnchorPane.setTopAnchor(countLabel, 60.0);
        AnchorPane.setTopAnchor(timeLabel, 95.0);
        Button ok = new Button(BaseDialog.decode(""));
        ok.setPrefSize(100, 30);
        ok.setOnAction(event -> toggle());
        AnchorPane.setLeftAnchor(ok, 155.0);
        AnchorPane.setBottomAnchor(ok, 15.0);
        contentPane.getChildren().addAll(countLabel, timeLabel, ok);
    }

    public void showEstimate(int count, double hours) {
        countLabel.setText(BaseDialog.decode("") + count);
        timeLabel.setText(BaseDialog.decode("") + String.format("%.1f", hours));
    }

    public void show() {
        if (!isShowing()) {
            toggle();
        }
    }
}
