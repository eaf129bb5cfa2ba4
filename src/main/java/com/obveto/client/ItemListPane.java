/*
 * A collapsible row that shows a description above a flow of ItemRow editors, one fewer than the
 * model rule's count. setModel must come before refresh, because refresh and createItem both read
 * the model. refresh rebuilds the rows and reuses the old ones. It also points the model's value
 * supplier back at getValues, so the model pulls the non-blank row values on demand.
 */
package com.obveto.client;

import com.obveto.submit.core.helper.MarketFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javafx.beans.Observable;
import javafx.scene.control.Label;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;

import org.apache.log4j.Logger;

public class ItemListPane extends CollapsibleRow {

	private static final Logger log = Logger.getLogger(ItemListPane.class);

	/**
	 * Current rows in display order; replaced on each refresh. It starts empty, so the first
	 * refresh has nothing to recycle.
	 */
	private List<ItemRow> items;

	/**
	 * Rows dropped by refresh wait here until createItem reuses them, oldest first. Each one keeps
	 * the listeners it was given when first built.
	 */
	public List<ItemRow> recycledItems = new ArrayList<>();

	private FlowPane itemsPane;

	private Label descriptionLabel;

	/** The pane's rule; the row's binding is its {@link FileListValidator#toBinding()} view. */
	private MultiValueModel model;

	public MultiValueModel getModel() {
		return model;
	}

	/**
	 * Only stores the model and binds the row. The rows are not rebuilt until refresh runs.
	 */
	@SuppressWarnings("unchecked")
	public void setModel(MultiValueModel model) {
		this.model = model;
		setBinding(model.toBinding());
	}

	@Override
	public void refresh() {
		super.refresh();
		MultiValueModel parentModel = getModel();
		RuleSource itemRules = parentModel.getRule();

		descriptionLabel.setText(parentModel.getTitle());

		itemsPane.getChildren().clear();
		recycledItems.addAll(items);
		// A rule count of 4 gives 3 rows and a count of 1 gives none. A count below 1 makes the
		// capacity negative, and the ArrayList constructor throws.
		items = new ArrayList<>(itemRules.getCount() - 1);
		for (int i = 0; i < itemRules.getCount() - 1; i++) {
			ItemRow item = createItem();
			items.add(item);
		}

		for (ItemRow item : items) {
			itemsPane.getChildren().add(item.getView());
		}

		// The model reads live values through this supplier instead of holding its own copy.
		parentModel.setValueSupplier(this::getValues);
	}

	@Override
	public void setValue(Object object) {
		// The cast is unchecked: a non-List argument throws ClassCastException.
		setValues((List<String>) object);
	}

	public ItemListPane(String title) {
		this(title, true);
	}

	@Override
	public void showMessage(String text) {
		for (ItemRow row : items) {
			row.setText(text);
		}
	}

	/**
	 * Rows past the end of the list, or all rows for a null or empty list, are cleared, and extra
	 * values are ignored. For example, 3 rows with [a] become a, null, null.
	 */
	public void setValues(List<String> values) {
		for (int index = 0; index < items.size(); index++) {
			ItemRow itemRow = items.get(index);
			if (CollectionUtils2.isEmptyCollection(values) || values.size() <= index) {
				itemRow.setValue((String) null);
			} else {
				itemRow.setValue(values.get(index));
			}
		}
	}

	public void onObservableChanged(Observable observable) {
		fireAction();
	}

	/**
	 * Blank rows are dropped, so positions collapse: rows a, blank, b yield [a, b].
	 */
	public List<String> getValues() {
		return items.stream().map(ItemRow::getValue).filter(StringUtils2::isNotBlank)
				.collect(Collectors.toList());
	}

	/**
	 * Works on a copy, so the caller's list is untouched. Blank rows are filled in order with
	 * successive values: rows x, blank, blank with [p, q, r] become x, p, q, and r goes unused.
	 */
	public void fillEmptyValues(List<String> values) {
		values = new ArrayList<>(values);
		for (int i = 0; i < items.size() && !values.isEmpty(); i++) {
			ItemRow row = items.get(i);
			if (StringUtils2.isBlank(row.getValue())) {
				row.setValue(values.remove(0));
			}
		}
	}

	@Override
	public void reset() {
		super.reset();
		// Each row is reset after the superclass reset.
		for (ItemRow item : items) {
			item.reset();
		}
	}

	@Override
	public Object getValue2() {
		return getValues();
	}

	@Override
	public void setEditable(boolean editable) {
		log.info(CollectionUtils2.unscrambleText(""));
	}

	public ItemListPane(String title, boolean fillSpace) {
		super(title, fillSpace);
		items = new ArrayList<>();
		VBox layout = new VBox(15);

		itemsPane = new FlowPane();
		itemsPane.setPrefWidth(600);
		itemsPane.setVgap(10);
		itemsPane.setHgap(10);

		descriptionLabel = new Label();
		descriptionLabel.setWrapText(true);
		descriptionLabel.setLineSpacing(5);
		descriptionLabel.setPrefWidth(600);
		descriptionLabel.setTextFill(Color.valueOf(MarketFactory.decodeText("")));
		descriptionLabel.getStyleClass().add(CollectionUtils2.unscrambleText(""));

		layout.getChildren().addAll(descriptionLabel, itemsPane);
		box.getChildren().add(layout);
	}

	/**
	 * A recycled row is only rebound to the current model. The change, fill-request and value
	 * listeners are attached once, when a row is first built.
	 */
	private ItemRow createItem() {
		final MultiValueModel parentModel = getModel();
		if (!recycledItems.isEmpty()) {
			ItemRow row = recycledItems.remove(0);
			row.bind(parentModel);
			return row;
		}
		ItemRow row = new ItemRow(parentModel);
		row.setOnChange((value) -> {
			ServiceLocator.get(TaskManager.class).showFormMessage(value);
		});
		row.setOnFillRequest(this::fillEmptyValues);
		row.valueProperty().addListener(this::onObservableChanged);
		return row;
	}
}
