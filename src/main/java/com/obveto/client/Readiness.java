package com.obveto.client;

/**
 * Check the readiness of a model.
 */
public interface Readiness {
    static boolean isNotReady(ValidatedField<?> property) {
        return Readiness.class.isInstance(property) && !Readiness.class.cast(property).isReady();
    }

    boolean isReady();
}
