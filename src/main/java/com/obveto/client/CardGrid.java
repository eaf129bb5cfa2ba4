package com.obveto.client;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javafx.scene.control.ToggleButton;
import javafx.scene.layout.FlowPane;

/**
 * A row of cards, one per host of the system's host list ({@link HostListLoader}) and per host of its value;
 * the value is the hosts whose cards are selected.
 */
public class CardGrid extends LabeledRow<List<String>, ValidatedField<List<String>>> {

    private final FlowPane cards = new FlowPane(5, 5);

    public CardGrid(String title) {
        super(title);
        cards.setPrefWrapLength(480);
        container.getChildren().add(cards);
        setValue(null);
    }

    @Override
    public void setValue(List<String> value) {
        Set<String> hosts = new LinkedHashSet<>(systemHosts());
        if (value != null) {
            hosts.addAll(value);
        }
        cards.getChildren().clear();
        for (String host : hosts) {
            ToggleButton card = new ToggleButton(host);
            card.setSelected(value != null && value.contains(host));
            card.selectedProperty().addListener((o, was, is) -> notifyChanged());
            cards.getChildren().add(card);
        }
    }

    @Override
    public List<String> getValue2() {
        List<String> selected = new ArrayList<>();
        cards.getChildren().forEach(n -> {
            ToggleButton card = (ToggleButton) n;
            if (card.isSelected()) {
                selected.add(card.getText());
            }
        });
        return selected;
    }

    @Override
    public void setReady(boolean ready) {
        cards.setDisable(!ready);
    }

    /** The system's host list; none where the system can't be told (SystemInfo reads a hidden property name). */
    private static List<String> systemHosts() {
        try {
            return HostListLoader.readHostList();
        } catch (IllegalArgumentException | NullPointerException e) {
            return new ArrayList<>();
        }
    }
}
