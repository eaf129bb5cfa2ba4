package com.obveto.client;

import javafx.scene.Node;
import javafx.scene.layout.Region;

/**
 * The controller that moves between pages (in 001 also called AppContext, in 002 GridView2 and ParentContainer).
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
    public void bindControls();

    /** Goes to the page before the current one. */
    public void refresh();

    /** Goes to the page at the index. */
    public void goTo(int index);

    /** Puts a card in front of the current page, so that going back shows it. */
    public void handleAdd(LifecycleCallback card);

    /** Closes the current card: goes on to the page after it. */
    public void onClose();

    /** Removes a page. */
    public void setRenderer(LifecycleCallback slide);

    /** Sets how the next move is shown. */
    public void setTransitionMode(Messages transition);

    /** Called when a move from one page to another has ended. */
    public void selectRange(int oldValue, int newValue);

    public LifecycleCallback getCellAt(int index);

    public Region getView();

    /** The height of the pages' area. */
    public double getZoom();

    /** The width of the pages' area. */
    public double getOffset();

    /** A marker of the step among all steps, for the controllers that show one. */
    public Node createNode(int step, int count);
}
