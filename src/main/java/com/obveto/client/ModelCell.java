/*
 * Cell that takes its item from an ItemListControl model by index and mirrors that model's
 * selection. Setting the model moves one shared invalidation listener from the old model's
 * selected-index property to the new one, so every selection change re-checks this cell.
 * updateIndex also re-checks after loading the item.
 */
package com.obveto.client;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.IndexedCell;
import javafx.scene.control.SelectionModel;
import javafx.scene.control.Skin;
import javafx.scene.control.skin.CellSkinBase;

public class ModelCell<T> extends IndexedCell<T> {
	private final SimpleObjectProperty<ItemListControl<T>> modelProperty;
	/**
	 * Kept in a field so the very same instance can be removed from the old model.
	 */
	private final InvalidationListener selectionListener;

	{
		// Instance initializers run before the constructor body, so the property exists when the
		// constructor attaches its change listener.
		this.modelProperty = new SimpleObjectProperty(this, FileEntry.unscramble(""));
	}

	public SimpleObjectProperty<ItemListControl<T>> getModelProperty() {
		return this.modelProperty;
	}

	@Override
	public void updateIndex(int i) {
		super.updateIndex(i);
		// A negative index marks an unused cell: it is emptied and its selection is not touched.
		if (i < 0) {
			this.updateItem(null, true);
		} else {
			// The model must be set before a non-negative index arrives; a null entry in the list
			// counts as an empty cell.
			T item = this.getModel().getItems().get(i);
			this.updateItem(item, item == null);
			this.syncSelection();
		}
	}

	public ModelCell() {
		this.selectionListener = (new InvalidationListener() {
			public void invalidated(Observable observable) {
				ModelCell.this.syncSelection();
			}
		});
		this.getStyleClass().add(TextUtil.xorTransform(""));
		this.modelProperty
				.addListener(new ChangeListener<ItemListControl<T>>() {
					public void changed(ObservableValue<? extends ItemListControl<T>> observableValue,
							ItemListControl<T> oldModel, ItemListControl<T> newModel) {
						if (oldModel != null) {
							oldModel.getSelectionModel().selectedIndexProperty()
									.removeListener(ModelCell.this.selectionListener);
						}

						if (newModel != null) {
							newModel.getSelectionModel().selectedIndexProperty()
									.addListener(ModelCell.this.selectionListener);
						}

					}
				});
	}

	public void refreshItem() {
		this.updateItem(this.getItem(), this.isEmpty());
	}

	public ItemListControl<T> getModel() {
		return this.modelProperty.get();
	}

	public Skin<?> createDefaultSkin() {
		return new CellSkinBase<>(this);
	}

	public final void setModel(ItemListControl<T> model) {
		this.modelProperty.set(model);
	}

	private void syncSelection() {
		if (!this.isEmpty() && (this.getIndex() >= 0)) {
			ItemListControl control = this.getModel();
			if (control == null) {
				return;
			} else {
				SelectionModel sm = control.getSelectionModel();
				if (sm == null) {
					this.updateSelected(false);
					return;
				} else {
					boolean isSelected = sm.isSelected(this.getIndex());
					// The flag is written only when it differs. Empty or unindexed cells were
					// skipped above, and a missing selection model means not selected.
					if (this.isSelected() != isSelected) {
						this.updateSelected(isSelected);
					}

				}
			}
		}
	}
}
