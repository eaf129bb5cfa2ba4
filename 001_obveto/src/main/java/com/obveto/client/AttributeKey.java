package com.obveto.client;

/** Attribute keys: the {@link Key2} entries kept in a submission's or profile's values. */
public final class AttributeKey {

    /** The signing algorithm chosen for the app (JarSigner's). */
    public static final Key2 ALGORITHM = Key2.ALGORITHM;

    private AttributeKey() {
    }
}
