package com.obveto.client;

/**
 * The fields of a listing: each field of Account/MarketSubmission that PropertyUtil reads, writes,
 * compares and merges, with the class of the rule (MarketFieldRule) a market's config for it is read into.
 * L, t, a, h, x and V are the file fields (MessageBody rules: icon, screenshots, package files); b is a list;
 * l, A, G, K, B, S, k, J, i, p, H, d are kept in the models' attributes under {@link #getKey()}.
 */
public enum Keys {
    m(TextLengthRule.class), f(TextLengthRule.class), y(TextLengthRule.class), M(TextLengthRule.class), F(TextLengthRule.class),
    D(TextLengthRule.class), g(TextLengthRule.class), C(TextLengthRule.class), z(TextLengthRule.class), b(MarketFieldRule.class),
    L(StringFilter.class), t(StringFilter.class), a(StringFilter.class), h(StringFilter.class), x(StringFilter.class),
    o(TextLengthRule.class), P(TextLengthRule.class), j(TextLengthRule.class), R(TextLengthRule.class), c(TextLengthRule.class),
    E(TextLengthRule.class), n(TextLengthRule.class), e(TextLengthRule.class), r(TextLengthRule.class),
    l(TextLengthRule.class), A(TextLengthRule.class), G(TextLengthRule.class), K(TextLengthRule.class), B(TextLengthRule.class),
    S(TextLengthRule.class), k(TextLengthRule.class), J(TextLengthRule.class), i(TextLengthRule.class), p(TextLengthRule.class),
    H(TextLengthRule.class), d(TextLengthRule.class),
    V(StringFilter.class);

    private final Class<?> ruleClass;

    Keys(Class<?> ruleClass) {
        this.ruleClass = ruleClass;
    }

    /** The class of the rule (a MarketFieldRule) that a market's config for this field is read into. */
    public Class<?> getRuleClass() {
        return ruleClass;
    }

    /** The key under which the field is kept in a model's attributes/values (a code constant, not user text). */
    public String getKey() {
        return name();
    }

    /** Whether the field is a file field (its rule a MessageBody). */
    public boolean isFile() {
        return MessageBody.class.isAssignableFrom(ruleClass);
    }
}
