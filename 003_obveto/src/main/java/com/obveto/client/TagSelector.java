package com.obveto.client;

import com.obveto.submit.core.helper.MarketFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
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
    private FlowPane tagPane;
    private VBox root;
    private Label addLabel;
    private List<String> pendingTags;
    private IntegerProperty selectedCount = new SimpleIntegerProperty(0);

    private Label createTag(String tag, boolean selected) {
        var label = new Label(MarketHelper.lookupOrDefault(tag, tag)) {
            public void setSelected(boolean flag) {
                checkBox.setSelected(flag);
            }

            public boolean isSelected() {
                return checkBox.isSelected();
            }

            public BooleanProperty selectedProperty() {
                return checkBox.selectedProperty();
            }

            private CheckBox checkBox = new CheckBox();

            {
                setGraphic(checkBox);
            }
        };
        label.selectedProperty().addListener(observable -> {
            int count = selectedCount.get();
            selectedCount.set(label.isSelected() ? count + 1 : count - 1);
        });
        label.setSelected(selected);
        label.setGraphicTextGap(10.0);
        label.setContentDisplay(ContentDisplay.RIGHT);
        return label;
    }

    // XOR-decodes from the end, alternating between two keys
    public static String decodeString(String data) {
        int key1 = (2 ^ 5) << 4 ^ 3 << 1;
        int key2 = 5 << 4;
        int key3 = 4 << 3 ^ 5;

        int length = data.length();
        char[] password = new char[length];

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

    public TagSelector() {
        root = new VBox(10.0);
        root.setId(UiText.decode(""));
        root.setPadding(new Insets(10.0, 0.0, 0.0, 0.0));
        Text selectText = new Text(MarketFactory.decodeFactoryText(""));
        selectText.getStyleClass().add(UiText.decode(""));
        Text marketText = new Text(MarketFactory.decodeFactoryText(""));
        marketText.getStyleClass().add(UiText.decode(""));
        marketText.setFill(Color.valueOf(MarketFactory.decodeFactoryText("")));
        var textWrapper = new TextFlow(selectText, marketText);
        root.getChildren().add(textWrapper);
        addLabel = new Label(null, ImageLoader.createImageView(UiText.decode("")));
        addLabel.setPrefSize(11, 7);
        addLabel.setOnMouseClicked(event -> {
            event.consume();
            tagPane.getChildren().remove(addLabel);
            for (String tag : pendingTags) {
                tagPane.getChildren().add(createTag(tag, false));
            }
        });
        tagPane = new FlowPane();
        tagPane.prefWidthProperty().bind(root.widthProperty().subtract(30));
        tagPane.setHgap(15.0);
        tagPane.setVgap(5.0);
        var pane = new ScrollPane(tagPane);
        pane.setMaxHeight(90);
        root.getChildren().add(pane);
    }

    public IntegerProperty selectedCountProperty() {
        return selectedCount;
    }

    public List<String> getSelectedTags() {

        List<String> tagKeys = new ArrayList<>(tagPane.getChildren().size());
        for (Node node : tagPane.getChildren()) {
            if (!(node instanceof Label)) {
                continue;
            }
            if (!(((Label) node).getGraphic() instanceof CheckBox)) {
                continue;
            }
            Label label = (Label) node;
            CheckBox check = (CheckBox) label.getGraphic();
            if (check.isSelected()) {
                tagKeys.add(MarketHelper.resolveMarket(label.getText(), label.getText()));
            }
        }
        return tagKeys;
    }

    public Region getRoot() {
        return root;
    }

    public void setTags(Collection<String> tags) {
        tagPane.getChildren().clear();
        selectedCount.set(0);

        var groups = tags.stream().collect(
                Collectors.partitioningBy(v -> MarketHelper.containsKeyword(v)));
        for (String tag : groups.get(true)) {
            tagPane.getChildren().add(createTag(tag, true));
        }
        if (CollectionUtil.isEmpty(groups.get(true))) {
            for (String tag : groups.get(false)) {
                tagPane.getChildren().add(createTag(tag, false));
            }
            return;
        }
        pendingTags = groups.get(false);
        if (!pendingTags.isEmpty()) {
            tagPane.getChildren().add(addLabel);
        }
        tagPane.autosize();
    }
}
