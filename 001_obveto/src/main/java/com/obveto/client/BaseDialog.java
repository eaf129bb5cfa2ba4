package com.obveto.client;

/**
 * 001's name for the dialog base (003 FloatingDialog, 002 BasePane); its dialogs call the content pane contentPane.
 */
public abstract class BaseDialog extends BasePane {

    public BaseDialog() {
        super();
    }

    public BaseDialog(double innerWidth, double innerHeight) {
        super(innerWidth, innerHeight);
    }
}
