package com.obveto.client;

/**
 * The base of the dialogs: a {@link BasePane} whose dialogs call the content pane contentPane.
 */
public abstract class BaseDialog extends BasePane {

    public BaseDialog() {
        super();
    }

    public BaseDialog(double innerWidth, double innerHeight) {
        super(innerWidth, innerHeight);
    }
}
