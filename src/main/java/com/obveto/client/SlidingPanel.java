/*
 * Shows a searchable grid and a detail RecordPanel in one clipped StackPane, where the detail
 * slides up over the grid. A search event selects its payload into the lazily created RecordPanel
 * and calls slideIn, and slideOut reverses the move. index (0 for the grid, 1 for the detail) and
 * the animating flag let only one 500 ms transition run, and each transition only from the
 * matching page.
 */
package com.obveto.client;

import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.shape.Rectangle;
import javafx.util.Duration;

public class SlidingPanel implements NavigableView {

	private SearchableGridPane grid;
	private StackPane container;
	private int index = -1;
	private boolean animating = false;
	private RecordPanel content;

	@Override
	public Region getView() {
		return container;
	}

	@Override
	public void slideIn() {
		if (animating || index > 0) {
			return;
		}
		animating = true;
		index += 1;
		final double height = container.getHeight();
		// Starting one container height down places the view just below the visible area.
		content.getView().setTranslateY(height);
		container.getChildren().add(content.getView());
		final Timeline timeline = new Timeline();
		final KeyValue kv = new KeyValue(content.getView().translateYProperty(), height);
		final KeyFrame kf = new KeyFrame(Duration.seconds(0), kv);
		final KeyValue kv2 = new KeyValue(content.getView().translateYProperty(), 0);
		final KeyFrame kf2 = new KeyFrame(Duration.millis(500), kv2);
		timeline.getKeyFrames().addAll(kf, kf2);
		timeline.setOnFinished(event -> {
			// Child 0 is the grid, so after sliding in only the detail view remains.
			container.getChildren().remove(0);
			animating = false;
		});
		timeline.play();
	}

	public SlidingPanel() {
		container = new StackPane();
		// The clip follows the container's size, so anything translated below it stays hidden.
		final Rectangle clip = new Rectangle();
		clip.widthProperty().bind(container.widthProperty());
		clip.heightProperty().bind(container.heightProperty());
		container.setClip(clip);
		grid = new SearchableGridPane();
		// Registers the grid for lookup elsewhere through ServiceLocator.
		ServiceLocator.register(SearchableGridPane.class, grid);
		grid.addSearchHandler(event -> {
			final PayloadEvent e = (PayloadEvent) event;
			e.consume();
			if (content == null) {
				content = new RecordPanel();
			}
			content.select(e.getPayload());
			slideIn();
		});
		container.getChildren().add(grid.getView());
		// Set only after the grid is attached; the field starts at -1.
		index = 0;
		refreshGrid();
	}

	public void refreshGrid() {
		grid.refreshItems();
	}

	@Override
	public void slideOut() {
		if (animating || index < 1) {
			return;
		}
		animating = true;
		index -= 1;
		// The grid is put back underneath first so it shows as the detail moves down, and child 1,
		// the detail, is removed at the end.
		container.getChildren().add(0, grid.getView());
		final double height = container.getHeight();
		final Timeline timeline = new Timeline();
		final KeyValue kv = new KeyValue(content.getView().translateYProperty(), 0);
		final KeyFrame kf = new KeyFrame(Duration.seconds(0), kv);
		final KeyValue kv2 = new KeyValue(content.getView().translateYProperty(), height);
		final KeyFrame kf2 = new KeyFrame(Duration.millis(500), kv2);
		timeline.getKeyFrames().addAll(kf, kf2);
		timeline.setOnFinished(event -> {
			this.container.getChildren().remove(1);
			animating = false;
		});
		timeline.play();
	}

}
