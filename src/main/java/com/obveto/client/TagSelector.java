/*
 * A tag picker: a header above a scrollable flow of check-box labels. setTags shows
 * keyword-matching tags checked and hides the rest behind a label that reveals them when clicked.
 * selectedCount follows the checked tags through one listener per tag. It also holds two static
 * helpers that XOR each character, walking back from the end with alternating keys.
 */
package com.obveto.client;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;

public class TagSelector {
	private FlowPane tagsPane;
	private VBox container;
	/**
	 * Changed only by the tag listeners, and reset to 0 by setTags before new tags are built.
	 */
	private IntegerProperty selectedCount = new SimpleIntegerProperty(0);
	private Label moreLabel;
	/**
	 * Set only when some tag matches a keyword, and read by the more-label click handler.
	 */
	private List<String> hiddenTags;

	public static String unscramble(String encoded) {
		final int KEY = (4 << 3) ^ 5;
		int length = encoded.length();
		final char[] chars = new char[length];
		final int STEP = (2 ^ 5) << 3;
		int index = length - 1;
		int key = ((4 << 4) ^ ((3 ^ 5) << 1));
		// Positions alternate from the end: for length 3, index 2 uses key, 1 uses STEP and 0 uses
		// key again.
		while (index >= 0) {
			chars[index] = (char) (encoded.charAt(index--) ^ key);
			if (index >= 0) {
				chars[index] = (char) (encoded.charAt(index--) ^ STEP);
			} else {
				break;
			}
		}
		return new String(chars);
	}

	public TagSelector() {
		container = new VBox(10);
		container.setId(StyleTexts.decode(""));
		container.setPadding(new Insets(10, 0, 0, 0));

		Text required = new Text(LabelTexts.unscramble(""));
		required.getStyleClass().add(StyleTexts.decode(""));
		Text text = new Text(LabelTexts.unscramble(""));
		text.getStyleClass().add(StyleTexts.decode(""));
		text.setFill(Color.valueOf(LabelTexts.unscramble("")));

		TextFlow textFlow = new TextFlow(required, text);
		container.getChildren().add(textFlow);

		moreLabel = new Label(null, ImageLoader.createImageView(StyleTexts.decode("")));
		moreLabel.setPrefSize(11, 7);
		// The label is removed before the hidden tags are appended unchecked at the end, so the
		// tags are added only once per setTags.
		moreLabel.setOnMouseClicked((evt) -> {
			evt.consume();
			tagsPane.getChildren().remove(moreLabel);
			for (String tag : hiddenTags) {
				tagsPane.getChildren().add(createTag(tag, false));
			}
		});

		tagsPane = new FlowPane(15, 5);
		ScrollPane scrollPane = new ScrollPane(tagsPane);
		scrollPane.setFitToWidth(true);
		scrollPane.setPannable(false);
		// Long tag lists scroll instead of growing the container.
		scrollPane.setMaxHeight(90);

		container.getChildren().add(scrollPane);
	}

	public Region getView() {
		return container;
	}

	public IntegerProperty selectedCountProperty() {
		return selectedCount;
	}

	/**
	 * The more label is not a CheckableLabel and is skipped. Hidden tags that were never revealed
	 * are never returned. Each label's text is mapped back through resolveMarket, defaulting to
	 * itself.
	 */
	public List<String> getSelectedTags() {
		List<String> tags = new ArrayList<>(tagsPane.getChildren().size());

		for (Node child : tagsPane.getChildren()) {
			if (child instanceof CheckableLabel) {
				CheckableLabel label = (CheckableLabel) child;
				if (label.isChecked()) {
					tags.add(MarketHelper.resolveMarket(label.getText(), label.getText()));
				}
			}
		}
		return tags;
	}

	/**
	 * partitioningBy always gives both keys, so an empty collection shows nothing. For example,
	 * with only a matching, tags a, b, c show a checked, and b and c sit behind the more label.
	 */
	public void setTags(Collection<String> collection) {
		tagsPane.getChildren().clear();

		selectedCount.set(0);

		Map<Boolean, List<String>> tagsPartitioned = collection.stream()
				.collect(Collectors.partitioningBy(MarketHelper::containsKeyword));

		for (String tag : tagsPartitioned.get(Boolean.TRUE)) {
			tagsPane.getChildren().add(createTag(tag, true));
		}

		// With no matching tags, all tags are shown unchecked and hiddenTags keeps its old value;
		// the more label isn't added.
		if (CollectionUtils2.isEmptyCollection(tagsPartitioned.get(Boolean.TRUE))) {
			for (String tag : tagsPartitioned.get(Boolean.FALSE)) {
				tagsPane.getChildren().add(createTag(tag, false));
			}
			return;
		}

		hiddenTags = tagsPartitioned.get(Boolean.FALSE);

		if (!hiddenTags.isEmpty()) {
			tagsPane.getChildren().add(moreLabel);
		}
		tagsPane.autosize();
	}

	private CheckableLabel createTag(String text, boolean selected) {
		CheckableLabel tag = new CheckableLabel(MarketHelper.lookupOrDefault(text, text));

		// The listener is attached before setChecked, so a tag created as selected raises the
		// count by one. An unselected one fires no change.
		tag.checkedProperty().addListener((evt) -> {
			int count = selectedCount.get();
			selectedCount.set(tag.isChecked() ? count + 1 : count - 1);
		});

		tag.setChecked(selected);
		tag.setGraphicTextGap(10);
		tag.setContentDisplay(ContentDisplay.RIGHT);
		return tag;
	}

	/** Label that shows a check box as its graphic. */
	private static class CheckableLabel extends Label {
		/**
		 * Holds the checked state; the label only displays it as its graphic.
		 */
		private CheckBox checkBox = new CheckBox();

		CheckableLabel(String text) {
			super(text);
			setGraphic(checkBox);
		}

		public void setChecked(boolean value) {
			checkBox.setSelected(value);
		}

		public boolean isChecked() {
			return checkBox.isSelected();
		}

		public BooleanProperty checkedProperty() {
			return checkBox.selectedProperty();
		}
	}

    // XOR-decodes from the end, alternating between two keys
    public static String decodeString(String data) {
        int key1 = (2 ^ 5) << 4 ^ 3 << 1;
        int key2 = 5 << 4;
        int key3 = 4 << 3 ^ 5;

        int length = data.length();
        char[] password = new char[length];

        // Each pass handles two positions: the body's i-- moves to the partner character and the
        // loop step moves past it. With odd length the break stops it after index 0.
        for (int i = length - 1; i >= 0; i--) {
            password[i] = (char) (data.charAt(i)^key2);
            i--;
            if (i < 0) {
                break;
            }
            password[i] = (char) (data.charAt(i) ^ key3);
        }

        return new String(password);
    }

    /**
     * Returns the same container as getView.
     */
    public Region getRoot() {
        return container;
    }
}
