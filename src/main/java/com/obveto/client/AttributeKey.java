package com.obveto.client;

/** Attribute keys: the {@link ListingField} entries kept in a submission's or profile's values. */
public final class AttributeKey {

    /** The signing algorithm chosen for the app (JarSigner's). */
    public static final ListingField ALGORITHM = ListingField.ALGORITHM;

    private AttributeKey() {
    }
}
