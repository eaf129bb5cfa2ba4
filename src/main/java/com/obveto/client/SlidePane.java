package com.obveto.client;

import com.obveto.submit.core.model.Category;

import java.util.ArrayList;
import java.util.List;

import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.util.Duration;

public abstract class SlidePane implements StepListener {

    private int currentIndex = -1;

    private Label toast;

    private List<LifecycleCallback> slides;

    private StackPane container;

    private Messages transitionMode = Messages.NONE;

    private boolean transitioning = false;

    @Override
    public double getPageHeight() {
        return container.getHeight();
    }

    public void showToast(String text) {
        if (!container.getChildren().contains(toast)) {
            if (toast == null) {
                toast = new Label();
                toast.setAlignment(Pos.CENTER);
                toast.getStyleClass().addAll(
                            Category.decode("")
                            , TaskStore.unscramble("")
                            , Category.decode("")
                );

                toast.setTextFill(Color.WHITE);
                toast.setPrefSize(220, 120);
            }
            toast.setText(text);

            toast.setOpacity(0);
            container.getChildren().add(toast);

            // fade the toast in, then out, and remove it when done
            Timeline timeline = new Timeline();
            timeline.getKeyFrames().addAll(
                    new KeyFrame(Duration.ZERO, new KeyValue(toast.opacityProperty(), 0)),
                    new KeyFrame(Duration.ONE, new KeyValue(toast.opacityProperty(), 1)),
                    new KeyFrame(Duration.seconds(2), new KeyValue(toast.opacityProperty(), 0))

            );
            timeline.setOnFinished(event -> container.getChildren().remove(toast));
            timeline.play();
        }
    }

    /**
     * Not supported by this pane
     *
     * @param previousIndex the previous index
     * @param currenIndex the current index
     * @return never returns, always throws {@link UnsupportedOperationException}
     */
    @Override
    public Node createNode(int previousIndex, int currenIndex) {
        throw new UnsupportedOperationException();
    }

    /**
     * set the transition mode for the next coming slide
     * @param transition  the transition mode
     */
    @Override
    public void setTransitionMode(Messages transition) {
        this.transitionMode = transition;
    }

    /**
     * go to the slide before the current one
     */
    @Override
    public void previous() {
        this.goTo(currentIndex - 1);
    }

    @Override
    public Region getView() {
        return container;
    }

    @Override
    public void onTransitionEnd(int oldValue, int newValue) {

        // remove components that are not used
        if (oldValue < newValue && oldValue != -1) {
            container.getChildren().remove(0);
        } else if (oldValue > newValue) {
            container.getChildren().remove(1);
        }

        currentIndex = newValue;
        transitionMode = Messages.NONE;
        transitioning = false;

        LifecycleCallback slide = this.getSlide(newValue);
        slide.getView().requestFocus();
    }

    @Override
    public LifecycleCallback getSlide(int newValue) {
        return this.slides.get(newValue);
    }

    public SlidePane() {
        this.container = new StackPane();
        Rectangle clip = new Rectangle();
        clip.widthProperty().bind(container.widthProperty());
        clip.heightProperty().bind(container.heightProperty());
        container.setClip(clip);
        slides = new ArrayList<>();
    }

    /**
     * Resets the slide to the first position
     */
    @Override
    public void reset() {
        this.goTo(0);
        transitionMode = Messages.NONE;
    }

    /**
     * set the current index to the given index; ignored while a transition is running
     *
     * @param index the index of the slide, the valid range is 0 - slideCount - 1
     */
    @Override
    public void goTo(int index) {
        if (!(
                index < 0
                        || index > slides.size() - 1
                        || index == currentIndex
                        || transitioning
        )) {
            transitioning = true;
            LifecycleCallback slide = this.slides.get(index);
            slide.reset();
            if (currentIndex < index) {
                container.getChildren().add(slide.getView());
            } else if (currentIndex > index) {
                container.getChildren().add(0, slide.getView());
            }

            transitionMode.transition(this, currentIndex, index);
        }
    }

    public final int getCurrentIndex() {
        return currentIndex;
    }

	public boolean canAdvance() {
		return (currentIndex < slides.size() - 1) && (!transitioning);
	}

	public boolean canGoBack() {
		return currentIndex > 0 && currentIndex != getSlides().size() - 1 && !transitioning;
	}

    /**
     * Add a slide
     *
     * @param slide the slide to be added
     */
    @Override
    public void addSlide(LifecycleCallback slide) {
        slides.add(slide);
    }

    @Override
    public void insertCard(LifecycleCallback card) {
        slides.add(Math.max(currentIndex, 0), card);
        currentIndex++;
    }

    @Override
    public void closeCard() {
        next();
    }

    @Override
    public double getPageWidth() {
        return container.getWidth();
    }


    @Override
    public void next() {
        this.goTo(currentIndex + 1);
    }

    public List<LifecycleCallback> getSlides() {
        return slides;
    }

    /**
     * Remove the renderer
     * @param renderer the renderer to be removed
     */
    @Override
    public void removeSlide(LifecycleCallback renderer) {
        slides.remove(renderer);
    }
}
