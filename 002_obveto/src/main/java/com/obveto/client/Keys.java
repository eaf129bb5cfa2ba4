package com.obveto.client;

/**
 * 002's fields of a listing (the role of 003 ListingField): each field of Account/Account2 that PropertyUtil reads, writes,
 * compares and merges, with the class of the rule (InputValidator3) a market's config for it is read into.
 * L, t, a, h, x and V are the file fields (MessageBody rules: icon, screenshots, package files); b is a list;
 * l, A, G, K, B, S, k, J, i, p, H, d are kept in the models' attributes under {@link #getKey()}.
 */
public enum Keys {
    m(BaseConfig.class), f(BaseConfig.class), y(BaseConfig.class), M(BaseConfig.class), F(BaseConfig.class),
    D(BaseConfig.class), g(BaseConfig.class), C(BaseConfig.class), z(BaseConfig.class), b(InputValidator3.class),
    L(StringFilter.class), t(StringFilter.class), a(StringFilter.class), h(StringFilter.class), x(StringFilter.class),
    o(BaseConfig.class), P(BaseConfig.class), j(BaseConfig.class), R(BaseConfig.class), c(BaseConfig.class),
    E(BaseConfig.class), n(BaseConfig.class), e(BaseConfig.class), r(BaseConfig.class),
    l(BaseConfig.class), A(BaseConfig.class), G(BaseConfig.class), K(BaseConfig.class), B(BaseConfig.class),
    S(BaseConfig.class), k(BaseConfig.class), J(BaseConfig.class), i(BaseConfig.class), p(BaseConfig.class),
    H(BaseConfig.class), d(BaseConfig.class),
    V(StringFilter.class);

    private final Class<?> ruleClass;

    Keys(Class<?> ruleClass) {
        this.ruleClass = ruleClass;
    }

    /** The class of the rule (an InputValidator3) that a market's config for this field is read into. */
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
