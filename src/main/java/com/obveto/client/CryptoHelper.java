package com.obveto.client;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with the client's two keys: key A for the files the client
 * keeps encrypted and the kept password, key B for what it sends to its server.
 */
public class CryptoHelper {

    private static byte[] transform(int mode, String keyText, byte[] data) throws CryptoException {
        try {
            byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(keyText.getBytes(Charsets.UTF_8)), 16);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new CryptoException(e);
        }
    }

    public static byte[] encryptWithKeyA(byte[] data) throws CryptoException {
        return transform(Cipher.ENCRYPT_MODE, xorString(""), data);
    }

    public static byte[] decryptWithKeyA(byte[] data) throws CryptoException {
        return transform(Cipher.DECRYPT_MODE, xorString(""), data);
    }

    public static byte[] encryptWithKeyB(byte[] data) throws CryptoException {
        return transform(Cipher.ENCRYPT_MODE, UiTexts.decode(""), data);
    }

    public static byte[] decryptWithKeyB(byte[] data) throws CryptoException {
        return transform(Cipher.DECRYPT_MODE, UiTexts.decode(""), data);
    }

    public static String xorString(String text) { return text; }
}
