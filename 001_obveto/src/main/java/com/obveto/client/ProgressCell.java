package com.obveto.client;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.paint.Color;
import javafx.scene.paint.CycleMethod;
import javafx.scene.paint.LinearGradient;
import javafx.scene.paint.Stop;
import javafx.scene.text.Text;
import javafx.util.Callback;

import org.apache.log4j.Logger;

public class ProgressCell extends TableCell<Submission, Number> {

    private static final Logger log = Logger.getLogger(ProgressCell.class);
    private Text label;
    private GraphicProgressBar bar = new GraphicProgressBar();

    private void applyFill() {
        int stateCode = getItem().intValue();
        if (stateCode == 17) {
            label.setFill(Color.valueOf(PatchHeader.xorString("")));
        } else {
            double width = 160.0;
            double padding = ControlUtils.measureText(label.getText(), label.getFont())[0];
            double progressWidth = width * bar.getProgress();
            double leftSpace = (width - padding) / 2;
            double textEnd = leftSpace + padding;
            if (progressWidth <= leftSpace) {
                label.setFill(Color.valueOf(MainLayout.decode("")));
            } else if (progressWidth > textEnd) {
                label.setFill(Color.WHITE);
            } else {
                double offset = (progressWidth - leftSpace) / padding;
                LinearGradient lg2 = new LinearGradient(0, 0, 1, 0, true, CycleMethod.NO_CYCLE, new Stop(0.0, Color.WHITE), new Stop(offset, Color.WHITE), new Stop(offset, Color.valueOf(PatchHeader
                        .xorString(""))), new Stop(1.0, Color.valueOf(MainLayout.decode(""))));
                label.setFill(lg2);
            }
        }

    }

    public static Callback<TableColumn<Submission, Number>, TableCell<Submission, Number>> factory() {
        return p -> new ProgressCell();
    }

    @Override
    public void updateItem(Number item, boolean empty) {
        super.updateItem(item, empty);
        if (empty) {
            setGraphic(null);
            return;
        }
        bar.getStyleClass().remove(PatchHeader.xorString(""));
        switch (item.intValue()) {
            case 1, 2, 3, 4 -> {
                bar.getStyleClass().add(PatchHeader.xorString(""));
                bar.setProgress(1);
                label.setText(MainLayout.decode(""));
            }
            case 10, 18 -> {
                bar.setProgress(0.125);
                label.setText(MainLayout.decode(""));
            }
            case 11 -> {
                bar.setProgress(0.25);
                label.setText(PatchHeader.xorString(""));
            }
            case 12 -> {
                bar.setProgress(0.375);
                label.setText(MainLayout.decode(""));
            }
            case 13 -> {
                bar.setProgress(0.5);
                label.setText(PatchHeader.xorString(""));
            }
            case 14 -> {
                bar.setProgress(0.625);
                label.setText(MainLayout.decode(""));
            }
            case 15 -> {
                bar.setProgress(0.75);
                label.setText(PatchHeader.xorString(""));
            }
            case 16 -> {
                bar.setProgress(0.875);
                label.setText(MainLayout.decode(""));
            }
            case 17 -> {
                bar.setProgress(0);
                label.setText(PatchHeader.xorString(""));
            }
            default -> log.warn(MainLayout.decode("") + item.intValue());
        }

        applyFill();
        setGraphic(bar);

    }

    public ProgressCell() {
        bar.setProgress(0.5);
        bar.setPrefSize(160, 15);
        label = new Text(PatchHeader.xorString(""));
        label.getStyleClass().add(MainLayout.decode(""));
        bar.setGraphic(label);
    }
}
