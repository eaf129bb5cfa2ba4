/*
 * Row of clickable tab labels, each mapped to a ViewProvider class. Selecting a label restyles it
 * and records its class. It then puts that provider's view into MainLayout, moves focus when on
 * the FX thread and refreshes the SearchableGridPane. The constructor adds three tabs and styles
 * the home tab, but selectedClass stays unset until the first selectLabel call, so currentPage
 * relies on one having happened.
 */
package com.obveto.client;

import com.coolchuan.client.CoolClient;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javafx.application.Platform;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;

public class NavigationBar {

	/**
	 * HashMap keyed by label identity, so lookups by class or by text scan the tabs in unspecified
	 * order.
	 */
	private Map<Label, Class<? extends ViewProvider>> tabMap = new HashMap<Label, Class<? extends ViewProvider>>();
	private Label selectedLabel;
	private Label homeLabel;
	private Label settingsLabel;
	private HBox tabBox;
	private Class<? extends ViewProvider> selectedClass;

	public static String decodeText(String input) {
		int offset2 = (0x02 ^ 0x05) << 3;
		int len = input.length();
		char[] result = new char[len];
		int index = 0x05 << 3 ^ 0x02;
		int offset1 = 0x05 << 3 ^ (0x02 ^ 0x05);
		int i = len - 1;
		int j = len - 1;
		while (i >= 0) {
			result[j--] = (char) (input.charAt(i--) ^ offset1);
			if (j < 0) {
				break;
			}
			result[j--] = (char) (input.charAt(i--) ^ offset2);
		}
		return new String(result);
	}

	public NavigationBar() {
		// The box height matches the 60-pixel tab labels.
		tabBox = new HBox(15);
		tabBox.setPrefHeight(60);
		addTab(-1, CoolClient.decode(""), SlidingPanel.class);
		this.homeLabel = addTab(-1, ItemTable.unscramble(""), TaskManager.class);
		this.settingsLabel = addTab(-1, CoolClient.decode(""), BrowserView.class);

		// selectedLabel must be set before markSelected, which restyles it as the previous tab.
		selectedLabel = homeLabel;
		markSelected(selectedLabel);
	}

	public void selectHome() {
		selectLabel(homeLabel);
	}

	public void selectSettings() {
		selectLabel(settingsLabel);
	}

	public void selectDefault() {
		selectByClass(MainScreen.class);
	}

	public void selectByClass(Class<? extends ViewProvider> klass) {
		for (Map.Entry<Label, Class<? extends ViewProvider>> entry : tabMap.entrySet()) {
			// The class is compared by identity; if no tab matches, nothing happens.
			if (entry.getValue() == klass) {
				selectLabel(entry.getKey());
				return;
			}
		}
	}

	public ViewProvider currentPage() {
		return ServiceLocator.get(selectedClass);
	}

	public void removeTab(String label) {
		for (Iterator<Label> it = tabMap.keySet().iterator(); it.hasNext();) {
			Label l = it.next();
			// Exact text match; only the first label found is removed, and if none is found this
			// is a no-op.
			if (l.getText().equals(label)) {
				it.remove();
				tabBox.getChildren().remove(l);
				return;
			}
		}
	}

	private Label createTabLabel(String text) {
		Label label = new Label(text);
		label.setAlignment(Pos.CENTER);
		label.setPrefSize(90, 60);
		label.getStyleClass().addAll(CoolClient.decode(""), ItemTable.unscramble(""));
		label.setOnMouseClicked((event) -> {
			event.consume();
			Label clicked = (Label) event.getSource();
			// Clicking the current tab does nothing unless the current class is SettingsView; the
			// click is logged either way.
			if (clicked != selectedLabel || selectedClass == SettingsView.class) {
				// Settings 可以重复点击.
				selectLabel(clicked);
			}
			ClientReporter.logEvent(CoolClient.decode("") + clicked.getText());
		});
		return label;
	}

	public Label addTab(int index, String text, Class<? extends ViewProvider> klass) {
		Label label = createTabLabel(text);
		// A negative or too-large index appends. With 3 children, index 3 or -1 appends and index
		// 0 inserts at the front.
		if (index < 0 || index > (this.tabBox.getChildren().size() - 1)) {
			this.tabBox.getChildren().add(label);
		} else {
			this.tabBox.getChildren().add(index, label);
		}
		this.tabMap.put(label, klass);
		return label;
	}

	public void resetToDefault() {
		// Clicks on the selected tab reselect while selectedClass is SettingsView, so this lets
		// the next click on the current tab run selectLabel again.
		selectedClass = SettingsView.class;
	}

	public void reselectCurrent() {
		selectLabel(selectedLabel);
	}

	public void selectLabel(Label label) {
		// Only labels created by addTab and not since removed are accepted.
		if (!this.tabMap.containsKey(label)) {
			throw new IllegalArgumentException(ItemTable.unscramble("") + label);
		}
		// This runs before selectedLabel is replaced, so the previous tab is restyled as well.
		markSelected(label);
		selectedLabel = label;
		selectedClass = this.tabMap.get(selectedLabel);
		ServiceLocator.get(MainLayout.class)
				.setContent(ServiceLocator.get(selectedClass).getView());
		// Focus is requested only on the FX application thread; calls from other threads skip it.
		if (Platform.isFxApplicationThread()) {
			getView().getScene().getRoot().requestFocus();
		}
		ServiceLocator.get(SearchableGridPane.class).refreshItems();
	}

	private void markSelected(Label label) {
		selectedLabel.getStyleClass().remove(CoolClient.decode(""));
		selectedLabel.getStyleClass().add(ItemTable.unscramble(""));
		label.getStyleClass().remove(CoolClient.decode(""));
		label.getStyleClass().add(ItemTable.unscramble(""));
	}

	public Node getView() {
		return this.tabBox;
	}

    /**
     * Returns its argument unchanged.
     */
    public static String decodeString(String text) { return text; }
}
