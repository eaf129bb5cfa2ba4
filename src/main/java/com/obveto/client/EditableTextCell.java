/*
 * Table cell for an ItemRecord's string value: built-in records show plain text, and all other
 * records show a text field whose contents are written back to the record when the field loses
 * focus.
 */
package com.obveto.client;

import com.obveto.submit.core.model.Market;

import javafx.geometry.Insets;
import javafx.scene.control.TableCell;
import javafx.scene.control.TextField;

public class EditableTextCell extends TableCell<ItemRecord, String> {

	 private Insets cellPadding = new Insets(0, 0, 0, 10);
	    private TextField textField;
	 
	    public EditableTextCell() {
	        textField = new TextField();
	        FieldStyler.apply(textField);
	        textField.setPromptText(TitleBar.decodeString(""));
	        textField.focusedProperty().addListener(observable -> {
	            if (!textField.isFocused()) {
	            	
	                // The record is looked up by the cell's index at the moment focus is lost, so
	                // the text goes to whichever row the cell shows then.
	                getTableView().getItems().get(getIndex()).setValue(textField.getText());
	            }
	        });
	    }
	 
	    @Override
	    public void updateItem(String item, boolean empty) {
	        super.updateItem(item, empty);
	 
	        if (empty) {
	            setText(null);
	            setGraphic(null);
	        } else if (getTableView().getItems().get(getIndex()).isBuiltin()) {
	        	
	            // Built-in records get plain text with a 10-pixel left inset and no editor.
	            setPadding(cellPadding);
	            setText(item);
	            setGraphic(null);
	        } else {
	            if (StatusMessages.isError(item) && !textField.getStyleClass().contains(Market.decodeMarketText(""))) {
	                textField.getStyleClass().add(TitleBar.decodeString(""));
	            } else {
	                textField.getStyleClass().remove(Market.decodeMarketText(""));
	            }
	            // Cells are reused for other rows, so the field's text, padding and graphic are
	            // set again on every update.
	            textField.setText(item);
	            setPadding(Insets.EMPTY);
	            setGraphic(textField);
	            setText(null);
	        }
	    }
}
