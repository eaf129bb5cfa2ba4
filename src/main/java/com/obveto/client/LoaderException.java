package com.obveto.client;

/** Raised when the market plug-ins cannot be gathered or loaded (PluginLoader). Also a string helper. */
public class LoaderException extends AppException {

    private static final long serialVersionUID = 1L;

    public LoaderException(Throwable cause) {
        super(cause);
    }

    public static String decode(String text) { return text; }
}
