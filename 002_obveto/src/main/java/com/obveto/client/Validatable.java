package com.obveto.client;

/**
 * 002's name for {@link Readiness} (001): a field rule that may not be ready yet (e.g. its options still loading);
 * PropertyUtil's merges leave such a field as it is.
 */
public interface Validatable extends Readiness {

    /** Whether the rule is one that is not ready (as Readiness.isNotReady for 002's rules); a missing rule is not. */
    static boolean isInvalid(InputValidator3<?> rule) {
        return rule instanceof Readiness && !((Readiness) rule).isReady();
    }
}
