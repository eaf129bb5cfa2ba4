/*
 * A TableView whose IntegerBinding counts the items that pass the predicate given at construction.
 * The count is recomputed when the items property is replaced or when the current list changes.
 */
package com.obveto.client;

import java.util.List;
import java.util.function.Predicate;

import javafx.beans.binding.IntegerBinding;
import javafx.collections.ObservableList;
import javafx.scene.control.TableView;

public class FilteredTableView<S> extends TableView<S> {

	private IntegerBinding countBinding;
	private Predicate<S> filter;

	public FilteredTableView(Predicate<S> filter) {
		super();
		this.filter = filter;
		// Depends on both itemsProperty and the list it currently holds. Swapping the list
		// invalidates the binding through the property, and edits to the list invalidate it
		// through the list dependency.
		countBinding = new IntegerBinding(){
			public ObservableList<S> boundItems;
			{
				bind(itemsProperty());
				boundItems = getItems();
				bind(boundItems);
			}
			@Override
			public synchronized int computeValue() {
				// If the table now holds a different list object, the list dependency moves to
				// that list so later edits to it still invalidate the count.
				if(itemsChanged()){
					unbind(boundItems);
					boundItems = getItems();
					bind(boundItems);
				}
				// Counts the passing items and casts to int. Example: 5 items with 3 passing gives
				// 3, and an empty list gives 0.
				return (int) getItems().stream()
						.filter(filter).count();
			}
			// True when the table's items are no longer the exact list this binding observes
			private boolean itemsChanged(){
				// Compares by identity, first the lists and then each observed item, not by
				// equals.
				List items = getItems();
				if(boundItems != items){
					return true;
				}
				for(Object item : boundItems){
					if(items.stream().noneMatch(candidate -> candidate == item)){
						return true;
					}
				}
				return false;
			}
			@Override
			public void dispose(){
				// Removes both dependencies so the binding no longer listens to the table or its
				// list.
				unbind(itemsProperty());
				unbind(boundItems);
			}
		};
	}

	public IntegerBinding getCountBinding() {
		return countBinding;
	}
	
}
