package com.obveto.client;

import javafx.event.Event;
import javafx.scene.control.TextInputControl;
import javafx.scene.input.ContextMenuEvent;

/** Small helpers for controls. */
public class ControlUtils {

    private ControlUtils() {
    }

    /** Gives a text input the program's quiet behaviour: no context menu (as QuietTextFieldBehavior). */
    public static void applyCustomSkin(TextInputControl input) {
        input.addEventFilter(ContextMenuEvent.CONTEXT_MENU_REQUESTED, Event::consume);
    }

    /** The shown cell of a table at a row and column, or null when that row is not on screen. */
    public static IndexedTableCell<?, ?> getCell(javafx.scene.control.TableView<?> table, int row, int column) {
        for (javafx.scene.Node node : table.lookupAll(".table-cell")) {
            if (node instanceof IndexedTableCell) {
                IndexedTableCell<?, ?> cell = (IndexedTableCell<?, ?>) node;
                if (!cell.isEmpty() && cell.getIndex() == row && cell.getColumnIndex() == column) {
                    return cell;
                }
            }
        }
        return null;
    }
}
