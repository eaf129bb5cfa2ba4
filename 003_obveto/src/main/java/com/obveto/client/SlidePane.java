package com.obveto.client;

import java.util.ArrayList;
import java.util.List;

import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.scene.Node;
import javafx.scene.layout.StackPane;
import javafx.scene.shape.Rectangle;
import javafx.util.Duration;

/**
 * 可以左右滑动变动控件面板
 *
 */
public abstract class SlidePane implements ProgressListener {

	private StackPane pane;
	private int index = -1;
	private boolean animating = false;
	private List<Step> pages;

	public List<Step> getPages() {
		return pages;
	}

	@Override
	public void onComplete() {
		pane.getChildren().set(0, pages.get(0).getNode());
		pages.get(index).next2();
		index = 0;
	}

	@Override
	public Node getNode() {
		return pane;
	}

	@Override
	public void next() {
		if (!canAdvance()) {
			return;
		}

		animating = true;

		Step page = pages.get(++index);
		page.previous();
		pane.getChildren().add(page.getNode());
		page.getNode().setTranslateX(pane.getWidth());
		Timeline timeline = new Timeline();

		timeline.getKeyFrames().addAll(new KeyFrame(Duration.ZERO,
				new KeyValue(page.getNode().translateXProperty(), pane.getWidth())),
				new KeyFrame(Duration.seconds(0.6), new KeyValue(page.getNode().translateXProperty(), 0)));

		timeline.setOnFinished((h) -> {
			if (index > 0) {
				pane.getChildren().remove(0);
				pages.get(index - 1).next2();
			}
			animating = false;
		});

		timeline.play();
	}

	public boolean canAdvance() {
		return (index < pages.size() - 1) && (!animating);
	}

	public boolean canGoBack() {
		return index > 0 && index != getPages().size() - 1 && !animating;
	}

	public SlidePane() {
		pane = new StackPane();

		Rectangle clip = new Rectangle();
		clip.widthProperty().bind(pane.widthProperty());
		clip.heightProperty().bind(pane.heightProperty());
		pane.setClip(clip);

		pages = new ArrayList<>();
	}

	@Override
	public void previous() {
		if (!canGoBack()) {
			return;
		}

		animating = true;
		Step currentPage = pages.get(index), nextPage = pages.get(--index);

		nextPage.previous();
		pane.getChildren().add(0, nextPage.getNode());

		Timeline timeline = new Timeline();
		timeline.getKeyFrames().addAll(new KeyFrame(Duration.ZERO, new KeyValue(currentPage.getNode().translateXProperty(), 0)),
				new KeyFrame(Duration.seconds(0.6), new KeyValue(currentPage.getNode().translateXProperty(), pane.getWidth())));
		timeline.setOnFinished((h) -> {
			pane.getChildren().remove(1);
			currentPage.next2();
			animating = false;
		});

		timeline.play();
	}

	public final int getIndex() {
		return index;
	}

	@Override
	public void onProgress(Step newPage) {
		pages.add(newPage);
	}

}
