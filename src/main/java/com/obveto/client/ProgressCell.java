package com.obveto.client;

import com.obveto.submit.core.exception.ObvetoRuntimeException;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.paint.Color;
import javafx.scene.paint.CycleMethod;
import javafx.scene.paint.LinearGradient;
import javafx.scene.paint.Stop;
import javafx.scene.text.Text;
import javafx.util.Callback;

import org.apache.log4j.Logger;

public class ProgressCell extends TableCell<MarketSubmission , Number> {
	private GraphicProgressBar progressBar = new GraphicProgressBar();
	private static final Logger logger = Logger.getLogger(ProgressCell.class);

	private Text label;

	@Override
	public void updateItem(Number item, boolean empty) {
		super.updateItem(item, empty);
		if (empty) {
			setGraphic(null);
			return;
		}
		else {
			progressBar.getStyleClass().remove(DecodeException.flipChars(""));
			switch (item.intValue()) {
			case 1:
			case 2:
			case 3:
			case 4:
				progressBar.getStyleClass().add(DecodeException.flipChars(""));
				progressBar.setProgress(1);
				label.setText(ObvetoRuntimeException.decryptString(""));
				break;
			case 10:
			case 18:
				progressBar.setProgress(0.125);
				label.setText(ObvetoRuntimeException.decryptString(""));
				break;
			case 11:
				progressBar.setProgress(0.25);
				label.setText(DecodeException.flipChars(""));
				break;
			case 12:
				progressBar.setProgress(0.375);
				label.setText(ObvetoRuntimeException.decryptString(""));
				break;
			case 13:
				progressBar.setProgress(0.5);
				label.setText(DecodeException.flipChars(""));
				break;
			case 14:
				progressBar.setProgress(0.625);
				label.setText(ObvetoRuntimeException.decryptString(""));
				break;
			case 15:
				progressBar.setProgress(0.75);
				label.setText(DecodeException.flipChars(""));
				break;
			case 16:
				progressBar.setProgress(0.875);
				label.setText(ObvetoRuntimeException.decryptString(""));
				break;
			case 17:
				progressBar.setProgress(0);
				label.setText(DecodeException.flipChars(""));
				break;
			case 20:
				progressBar.setProgress(0);
				label.setText(ObvetoRuntimeException.decryptString(""));
				break;
			default:
				logger.warn( new StringBuilder().append(DecodeException.flipChars("")).append(item.intValue()).toString() );
				break;
			}
			updateColor();
			setGraphic(progressBar);
		}
	}

	private void updateColor() {
		if(getItem().intValue() == 17) {
			label.setFill(Color.valueOf(ObvetoRuntimeException.decryptString("")));
			return;
		}
		double width = FieldStyler.measure(label.getText(), label.getFont())[0];
		double progressWidth = 160 * progressBar.getProgress();
		double startX = (160 - width) / 2;
		double endX = startX + width;
		if(progressWidth <= startX) {
			label.setFill(Color.valueOf(DecodeException.flipChars("")));
		}else if(progressWidth > endX) {
			label.setFill(Color.WHITE);
		}else {
			double offset = (progressWidth - startX) / width;
			LinearGradient gradient = new LinearGradient(0,0,1,0,true, CycleMethod.NO_CYCLE,
				new Stop(0, Color.WHITE),
				new Stop(offset, Color.WHITE),
				new Stop(offset, Color.valueOf(ObvetoRuntimeException.decryptString(""))),
				new Stop(1, Color.valueOf(DecodeException.flipChars("")))
			);
			label.setFill(gradient);
		}
	}

	public static Callback<TableColumn<MarketSubmission, Number>, TableCell<MarketSubmission, Number>> cellFactory() {
		return column -> new ProgressCell();
	}

	public ProgressCell() {
		super();
		progressBar.setProgress(0.5);
		progressBar.setPrefSize(160, 15);
		label = new Text(ObvetoRuntimeException.decryptString(""));
		label.getStyleClass().add(DecodeException.flipChars(""));
		progressBar.setGraphic(label);
	}
}
