package com.obveto.client;

/**
 * The {@link Readiness} of a field rule: a rule that may not be ready yet (e.g. its options still loading);
 * PropertyUtil's merges leave such a field as it is.
 */
public interface Validatable extends Readiness {

    /** Whether the rule is one that is not ready; a missing rule is not. */
    static boolean isNotReady(MarketFieldRule<?> rule) {
        return rule instanceof Readiness && !((Readiness) rule).isReady();
    }
}
