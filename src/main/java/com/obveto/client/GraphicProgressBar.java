package com.obveto.client;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.Node;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.Skin;

public class GraphicProgressBar extends ProgressBar {

	private ObjectProperty<Node> graphic = new SimpleObjectProperty<>(this, StatusMessages.decode(""));

    public final Node getGraphic() {
		return graphic.get();
	}

    public final ObjectProperty<Node> graphicProperty() {
		return graphic;
	}

    public Skin<?> createDefaultSkin() {
		return new CustomProgressBarSkin(this);
	}

    public final void setGraphic(Node value) {
		graphicProperty().set(value);
	}
}
