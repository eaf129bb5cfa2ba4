package com.obveto.client;

import javafx.scene.Node;
import javafx.scene.layout.Region;

/**
 * The controller that moves between pages.
 */
public interface StepListener extends ViewProvider {

    /**
     * Adds a page after the others.
     */
    public void addSlide(LifecycleCallback slide);

    /**
     * Goes back to the first page.
     */
    public void reset();

    /** Goes to the next page. */
    public void next();

    /** Goes to the page before the current one. */
    public void previous();

    /** Goes to the page at the index. */
    public void goTo(int index);

    /** Puts a card in front of the current page, so that going back shows it. */
    public void insertCard(LifecycleCallback card);

    /** Closes the current card: goes on to the page after it. */
    public void closeCard();

    /** Removes a page. */
    public void removeSlide(LifecycleCallback slide);

    /** Sets how the next move is shown. */
    public void setTransitionMode(Messages transition);

    /** Called when a move from one page to another has ended. */
    public void onTransitionEnd(int oldValue, int newValue);

    public LifecycleCallback getSlide(int index);

    public Region getView();

    /** The height of the pages' area. */
    public double getPageHeight();

    /** The width of the pages' area. */
    public double getPageWidth();

    /** A marker of the step among all steps, for the controllers that show one. */
    public Node createNode(int step, int count);
}
