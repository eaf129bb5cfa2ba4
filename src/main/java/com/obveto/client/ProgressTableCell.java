package com.obveto.client;

import com.obveto.submit.core.helper.MarketFactory;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.paint.Color;
import javafx.scene.paint.CycleMethod;
import javafx.scene.paint.LinearGradient;
import javafx.scene.paint.Stop;
import javafx.scene.text.Text;
import javafx.util.Callback;

import org.apache.log4j.Logger;

public class ProgressTableCell extends TableCell<SubmitRecord, Number> {

	private static final Logger LOG = Logger.getLogger(ProgressTableCell.class);

	private GraphicProgressBar progressBar;

	private Text label;

	public ProgressTableCell() {
		progressBar = new GraphicProgressBar();
		progressBar.setProgress(0.5);
		progressBar.setPrefSize(160, 15);

		label = new Text(TextDecoder.decode(""));
		label.getStyleClass().add(MarketFactory.decode(""));
		progressBar.setGraphic(label);
	}

	private void updateColors() {
		int state = getItem().intValue();
		if (state == SubmitRecord.FAILED) {
			label.setFill(Color.valueOf(MarketFactory.decode("")));
			return;
		}
		double[] textDim = FieldStyler.measure(label.getText(), label.getFont());
		double barWidth = 160;
		double barPadding = 0;
		double availableWidth = barWidth - barPadding;
		double filledWidth = this.progressBar.getProgress() * availableWidth;
		double textOffset = (availableWidth - textDim[0]) / 2;

		if (filledWidth <= textOffset) {
			label.setFill(Color.valueOf(TextDecoder.decode("")));
		} else if (filledWidth > (textOffset + textDim[0])) {
			label.setFill(Color.WHITE);
		} else {
			double outLightRatio = (filledWidth - textOffset) / textDim[0];

			LinearGradient gradient = new LinearGradient(0, 0, 1, 0, true, CycleMethod.NO_CYCLE,
					new Stop(0.0, Color.WHITE), new Stop(outLightRatio, Color.WHITE),
					new Stop(outLightRatio, Color.valueOf(MarketFactory.decode(""))),
					new Stop(1.0, Color.valueOf(TextDecoder.decode(""))));
			label.setFill(gradient);
		}
	}

	@Override
	public void updateItem(Number item, boolean isEmpty) {
		super.updateItem(item, isEmpty);
		if (isEmpty) {
			setGraphic(null);
		} else {
			this.progressBar.getStyleClass().remove(MarketFactory.decode(""));
			switch (item.intValue()) {
			case SubmitRecord.UPLOADING_ICON:
				this.progressBar.setProgress(0.5);
				label.setText(MarketFactory.decode(""));
				break;
			case SubmitRecord.IN_REVIEW:
				this.progressBar.getStyleClass().add(TextDecoder.decode(""));
				this.progressBar.setProgress(1.0);
				label.setText(MarketFactory.decode(""));
				break;
			case SubmitRecord.UPLOADING_APK:
				this.progressBar.setProgress(0.375);
				label.setText(TextDecoder.decode(""));
				break;
			case SubmitRecord.LOGGING_IN:
				this.progressBar.setProgress(0.25);
				label.setText(MarketFactory.decode(""));
				break;
			case SubmitRecord.UPLOADING_ALL:
				this.progressBar.setProgress(0.75);
				label.setText(MarketFactory.decode(""));
				break;
			case SubmitRecord.UPLOADING_SCREENSHOTS:
				this.progressBar.setProgress(0.625);
				label.setText(TextDecoder.decode(""));
				break;
			case SubmitRecord.SUBMITTING:
				this.progressBar.setProgress(0.125);
				label.setText(TextDecoder.decode(""));
				break;
			case SubmitRecord.FAILED:
				this.progressBar.setProgress(0.0);
				label.setText(TextDecoder.decode(""));
				break;
			default:
				LOG.warn(new StringBuilder(MarketFactory.decode("")).append(item.intValue()).toString());
			}
			updateColors();
			setGraphic(progressBar);
		}
	}

	public static Callback<TableColumn<SubmitRecord, Number>, TableCell<SubmitRecord, Number>> cellFactory() {
		return (col) -> {
			return new ProgressTableCell();
		};
	}

}
