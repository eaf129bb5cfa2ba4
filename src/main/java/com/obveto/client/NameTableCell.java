/*
 * A table cell that shows a record's name. It looks the cell's key up in RecordRepository and
 * shows the found Option's name. When no match is found, it logs an error and shows the last token
 * of the key, split on a decoded pattern.
 */
package com.obveto.client;

import java.util.Optional;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

import org.apache.log4j.Logger;

public class NameTableCell extends TableCell<SubmitRecord, String> {
    private static final Logger log = Logger.getLogger(NameTableCell.class);

    public static Callback<TableColumn<SubmitRecord, String>, TableCell<SubmitRecord, String>> factory() {
        return tableColumn -> {
            return new NameTableCell();
        };
    }

    @Override
    public void updateItem(String nameKey, boolean empty) {
        super.updateItem(nameKey, empty);

        // Cells are reused across rows, so an empty row must clear both the text and the graphic.
        if (empty) {
            setText(null);
            setGraphic(null);
        } else {
            Optional<Option> result = RecordRepository.getInstance().findByName(nameKey);

            if (result.isPresent()) {
                setText(result.get().getName());
            } else {
                log.error(DateWindow.reverseXorChars("") + nameKey + NamedTimestamp.unscramble(""));
                String[] tokens = nameKey.split(DateWindow.reverseXorChars(""));
                setText(tokens[tokens.length - 1]);
            }
        }
    }
}
