/*
 * Floating dialog of fixed size 406 by 166 showing an image and one styled text line;
 * setCountAndAmount writes the count and the amount, formatted with a DecimalFormat pattern, into
 * that line, so buildContent must have run first.
 */
package com.obveto.client;

import java.text.DecimalFormat;

import javafx.scene.layout.AnchorPane;
import javafx.scene.text.Text;

public class CountAmountPane extends FloatingDialog {

	private Text countText;
	
	public void setCountAndAmount(int count, double amount){
		DecimalFormat df = new DecimalFormat(NodeBounds.decodeString(""));
		countText.setText(count+NodeBounds.decodeString("")+df.format(amount)+NodeBounds.decodeString(""));
	}
	public CountAmountPane() {
		super(406, 166);
	}
	@Override
	public void buildContent() {

		root.getChildren().add(0, ImageLoader.createImageView(NodeBounds.decodeString("")));
		
		countText = new Text();
		countText.getStyleClass().add(NodeBounds.decodeString(""));

		root.getChildren().add(countText);
		AnchorPane.setLeftAnchor(countText, 22.0);
		AnchorPane.setTopAnchor(countText, 44.0);
	}
	
}
