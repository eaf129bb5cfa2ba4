package com.obveto.client;

import javafx.scene.Node;

/**
 * A listing field's row bound to its value ({@link ValueBinding}): the value moves between the row and an {@link MarketSubmission} (onStart/onStop, the submission)
 * and an {@link Account} (loadState/saveState, the app).
 *
 * @param <T> the value type of the row
 */
public abstract class BaseView<T> {

    /** The row (the three fields hold the same object). */
    public ValueControl<T> binding;
    public ValueControl<T> control;
    public ValueControl<T> fileList;

    public BaseView(ValueControl<T> row) {
        binding = row;
        control = row;
        fileList = row;
    }

    public Node getView() {
        return control.getView();
    }

    /** Shows the submission's value in the row. */
    public abstract void onStart(MarketSubmission account);

    /** Writes the row's value into the submission. */
    public abstract void onStop(MarketSubmission account);

    /** Shows the app's value in the row (by default as {@link #onLoad}). */
    public void loadState(Account account) {
        onLoad(account);
    }

    /** Writes the row's value into the app (by default as {@link #onSave}). */
    public void saveState(Account account) {
        onSave(account);
    }

    public void onLoad(Account account) {
    }

    public void onSave(Account account) {
    }
}
