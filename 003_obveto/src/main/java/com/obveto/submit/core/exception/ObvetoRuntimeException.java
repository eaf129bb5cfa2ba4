package com.obveto.submit.core.exception;

/**
 *
 * 框架中的一级运行时异常
 *
 */
public class ObvetoRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ObvetoRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
