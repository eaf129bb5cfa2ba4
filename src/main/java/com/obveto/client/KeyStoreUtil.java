package com.obveto.client;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.UnrecoverableKeyException;

/** String helper (returns its argument unchanged), and the check of a signing key store. */
public class KeyStoreUtil {

    public static String decode(String text) { return text; }

    public static String decodeString(String text) { return text; }

    /**
     * Checks a key store file with its password, a key's alias and the key's password.
     *
     * @return 1 when all are right; 0 when the file is not a key store; -2 when the store's password is wrong;
     *         -1 when the store holds no key of that alias; -3 when the key's password is wrong
     */
    public static int verifyKeyStore(String path, String storePassword, String alias, String keyPassword) {
        KeyStore store;
        try (InputStream in = new FileInputStream(path)) {
            store = KeyStore.getInstance(KeyStore.getDefaultType());
            store.load(in, storePassword == null ? new char[0] : storePassword.toCharArray());
        } catch (IOException e) {
            return e.getCause() instanceof UnrecoverableKeyException ? -2 : 0;
        } catch (GeneralSecurityException e) {
            return 0;
        }
        try {
            if (alias == null || !store.isKeyEntry(alias)) {
                return -1;
            }
            store.getKey(alias, keyPassword == null ? new char[0] : keyPassword.toCharArray());
            return 1;
        } catch (UnrecoverableKeyException e) {
            return -3;
        } catch (GeneralSecurityException e) {
            return -1;
        }
    }
}
