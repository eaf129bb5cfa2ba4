package com.obveto.client;

import com.obveto.submit.core.model.Address;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Message digest helpers.
 */
public class HashUtil {

    /**
     * Digest algorithm names.
     */
    public static final String PRIMARY_ALGORITHM      = FileCopier.decodeString("");
    public static final String SECONDARY_ALGORITHM    = Address.decode("");
    public static final String TERTIARY_ALGORITHM     = FileCopier.decodeString("");
    public static final String QUATERNARY_ALGORITHM   = Address.decode("");
    public static final String QUINARY_ALGORITHM      = FileCopier.decodeString("");

    public static final String DEFAULT_ALGORITHM = Address.decode("");

    /**
     * Hashes an input using the built-in algorithm.
     *
     * @param data the payload to hash
     * @return the digest bytes
     */
    public static byte[] digestDefault(byte[] data) {
        return computeDigest(data, Address.decode(""));
    }

    /**
     * Produces a digest using the provided algorithm.
     *
     * @param data      the payload to hash
     * @param algorithm the algorithm to use
     * @return the digest bytes
     */
    public static byte[] digestWith(byte[] data, String algorithm) {
        return computeDigest(data, algorithm);
    }

    private static byte[] computeDigest(byte[] data, String algorithm) {
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            return md.digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private HashUtil() {
    }

}
