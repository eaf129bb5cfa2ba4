package com.obveto.client;

/** The client's configuration could not be had from its server (RemoteApi.fetchConfig, at the start-up). */
public class ConfigException extends ClientException2 {

    private static final long serialVersionUID = 1L;

    public ConfigException(String message, Throwable cause) {
        super(message, cause);
    }
}
