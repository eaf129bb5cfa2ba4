package com.obveto.client;

import javafx.scene.control.TableCell;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

public class StatusCell extends TableCell<DateFormats, Number> {

    private static Image successIcon = ImageLoader.loadImage(ResourceDecoder.unscramble(""));
    private static Image failIcon = ImageLoader.loadImage(TextDecoder.reverseXorChars(""));

    @Override
    public void updateItem(Number value, boolean empty) {
        super.updateItem(value, empty);
        if (empty) {
            setText(null);
            setGraphic(null);
            return;
        }
        if (value.intValue() < 0) {
            setGraphic(new ImageView(failIcon));
        } else if (value.intValue() > 0) {
            setGraphic(new ImageView(successIcon));
        } else {
            setText(null);
            setGraphic(null);
        }
    }

}
