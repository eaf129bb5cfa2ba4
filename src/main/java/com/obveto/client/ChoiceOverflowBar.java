/*
 * Horizontal bar of 100-pixel text items that shows as many as fit its width and moves the rest
 * into a pop-up opened from a small "more" label. setItems must run before the first layout; it
 * stores the list, resets the selection to the first item and asks for layout. Each layout pass
 * rebuilds the children: it picks a window of items around the selection, reuses pooled labels,
 * marks the selected one with its own style class and refills the pop-up with the hidden items. A
 * click on a label in the bar or the pop-up moves the selection, lays the bar out again and passes
 * the item to onSelect.
 */
package com.obveto.client;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javafx.geometry.HPos;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.control.Label;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.stage.Popup;

public class ChoiceOverflowBar extends Region {

	private List<String> items;
	private int selectedIndex = 0;
	private Consumer<String> onSelect;
	private Popup popup;
	private Label moreLabel;
	private List<Label> labels;
	private static final int ITEM_WIDTH = 100;
	private static final String itemStyle = StatusMessages.decodeString("");

	@Override
	public void layoutChildren() {

		getChildren().clear();
		// 15 pixels are kept for the "more" label before dividing, e.g. width 415 gives (415 - 15)
		// / 100 = 4 slots, then capped at the item count.
		int numVisible = Math.min(items.size(), (int) (getWidth() - 15.0) / ITEM_WIDTH);

		// A bar narrower than 115 pixels or an empty list shows nothing, not even the "more"
		// label.
		if (numVisible < 1) {
			return;
		}

		int startIdx = computeWindowStart(numVisible);
		ensureLabels(numVisible);
		fillLabels(numVisible, startIdx);

		IntStream.range(0, numVisible).forEach(i -> {
			layoutInArea(labels.get(i), i * ITEM_WIDTH, 0, ITEM_WIDTH, prefHeight(-1), getBaselineOffset(),
				HPos.LEFT, VPos.TOP);
		});

		// Placed 10 pixels right of the last slot and vertically centred, and only when some items
		// are hidden.
		if (items.size() > numVisible) {// doesn't show all
			layoutInArea(moreLabel, (numVisible * ITEM_WIDTH) + ITEM_WIDTH / 10, prefHeight(-1) / 2 - 4, 9, 8,
				getBaselineOffset(), HPos.LEFT, VPos.TOP);
		}
	}

	public void setItems(List<String> items) {
		this.items = items;
		this.selectedIndex = 0;
		requestLayout();
	}

	public void setOnSelect(Consumer<String> onSelect) {
		this.onSelect = onSelect;
	}

	public ChoiceOverflowBar() {
		setId(CollectionUtil.decodeString(""));
		getStylesheets().add(ImageLoader.resourceUrl(StatusMessages.decodeString("")));
		moreLabel = new Label();
		moreLabel.setId(CollectionUtil.decodeString(""));
		moreLabel.setPrefSize(9, 8);
		moreLabel.setOnMouseClicked(e -> {
			e.consume();
			popup.show(moreLabel, NodeBounds.getScreenRight(moreLabel) - ITEM_WIDTH + 9, NodeBounds.getScreenBottom(moreLabel));
		});
		labels = new ArrayList<Label>();
	}

	// Picks the first visible item so that the selected one stays roughly centred
	private int computeWindowStart(int numVisible) {
		int startIdx = -1;
		// E.g. 10 items, 4 slots: selected 2 gives max(0, 2 - 2) = 0; selected 8 gives min(10, 10)
		// - 4 = 6, so the window 6..9 ends at the last item instead of running past it.
		if (selectedIndex < items.size() / 2) {
			startIdx = Math.max(0, selectedIndex - numVisible / 2);
		} else {
			startIdx = Math.min(items.size(), selectedIndex + numVisible / 2) - numVisible;
			// Can go negative when nearly all items fit, e.g. 3 items, 3 slots, selected 1: min(3,
			// 2) - 3 = -1, clamped to 0.
			startIdx = Math.max(startIdx, 0);
		}
		return startIdx;
	}

	private void fillLabels(int numVisible, int startIdx) {
		IntStream.range(0, numVisible).forEach(i -> {
			Label label = labels.get(i);
			int itemIdx = startIdx + i;
			label.setText(new StringBuilder(StatusMessages.decodeString("")).append(items.get(itemIdx)).toString());

			if (itemIdx == selectedIndex) {
				label.getStyleClass().remove(CollectionUtil.decodeString(""));
				label.getStyleClass().add(StatusMessages.decodeString(""));
				label.getStyleClass().remove(CollectionUtil.decodeString(""));
			} else {
				label.getStyleClass().add(StatusMessages.decodeString(""));
				label.getStyleClass().remove(CollectionUtil.decodeString(""));
			}
			getChildren().add(label);
		});
		if (items.size() > numVisible) {
			getChildren().add(moreLabel);
			rebuildPopup(numVisible, startIdx);
		}
	}

	private void ensureLabels(int numVisible) {
		// Adds only the shortfall; the range is empty when the pool already holds enough labels,
		// and the pool never shrinks.
		IntStream.range(0, numVisible - labels.size()).forEach(i -> labels.add(createLabel()));
	}

	private Label createLabel() {

		Label label = new Label();
		label.setAlignment(Pos.CENTER);
		label.setPrefSize(ITEM_WIDTH, this.prefHeight(-1));
		label.getStyleClass().add(StatusMessages.decodeString(""));

		label.setOnMouseClicked(e -> {
			e.consume();
			Label sourceLabel = (Label) e.getSource();

			final String item = sourceLabel.getText().contains(CollectionUtil.decodeString("")) ? sourceLabel.getText().substring(StatusMessages.decodeString("").length()) : sourceLabel.getText();
			// Found by text, so with duplicate items indexOf returns the first match.
			int idx = items.indexOf(item);
			if (idx != selectedIndex) {
				selectedIndex = idx;
				requestLayout();
				onSelect.accept(items.get(selectedIndex));
			}
		});
		return label;
	}

	private void rebuildPopup(int numVisible, int startIdx) {
		if (null == popup) {
			createPopup();
		}

		// Hidden items are those before the window and those after it, in list order; e.g. 10
		// items with window 6..9 hides items 0..5.
		List<String> hiddenItems = new ArrayList<String>(items.size() - numVisible);
		if (startIdx > 0) {
			hiddenItems.addAll(items.subList(0, startIdx));
		}
		if (startIdx + numVisible < items.size()) {
			hiddenItems.addAll(items.subList(startIdx + numVisible, items.size()));
		}
		List<Label> hiddenLabels = hiddenItems.stream().map(item -> {
			Label label = createLabel();
			label.setText(new StringBuilder(CollectionUtil.decodeString("")).append(item).toString());
			// Replaces the handler set by createLabel so that a pick from the pop-up also closes
			// the pop-up.
			label.setOnMouseClicked(e -> {
				e.consume();
				Label sourceLabel = (Label) e.getSource();

				final String text = sourceLabel.getText().contains(CollectionUtil.decodeString("")) ? sourceLabel.getText().substring(StatusMessages.decodeString("").length()) : sourceLabel.getText();
				int n = items.indexOf(text);
				if (n != selectedIndex) {
					selectedIndex = n;
					requestLayout();
					onSelect.accept(items.get(selectedIndex));
				}
				popup.hide();
			});
			return label;
		}).collect(Collectors.toList());

		VBox vbox = new VBox();
		vbox.setId(CollectionUtil.decodeString(""));
		
		vbox.getStylesheets().add(ImageLoader.resourceUrl(StatusMessages.decodeString("")));
		vbox.getChildren().addAll(hiddenLabels);
		popup.getContent().clear();
		popup.getContent().add(vbox);
	}

	private void createPopup() {
		popup = new Popup();
		// A click outside closes the pop-up without also reaching the node underneath, and
		// auto-fix keeps the pop-up on screen.
		popup.setConsumeAutoHidingEvents(true);
		popup.setAutoHide(true);
		popup.setAutoFix(true);
		popup.setHideOnEscape(true);
	}
}
