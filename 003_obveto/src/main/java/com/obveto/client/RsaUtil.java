package com.obveto.client;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;

/**
 * <p>
 * RSA公钥/私钥/签名工具包
 */
public final class RsaUtil {

    public static final String keyAlgorithm = DocType.decodeText("");

    private static final int DECRYPT_BLOCK_SIZE = 256 >> 1;
    private static final int ENCRYPT_BLOCK_SIZE = DECRYPT_BLOCK_SIZE - 8 - 3;

    public static final String keyFactoryAlgorithm = KeyStoreUtil.decodeString("");

    public static byte[] sign(byte[] data, byte[] pkBytes) throws ClientException2 {
        try {
            PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(pkBytes);
            KeyFactory keyFactory = KeyFactory.getInstance(KeyStoreUtil.decodeString(""));
            PrivateKey privateKey = keyFactory.generatePrivate(pkcs8KeySpec);
            Signature signature = Signature.getInstance(DocType.decodeText(""));
            signature.initSign(privateKey);
            signature.update(data);
            return signature.sign();
        } catch (Exception e) {
            throw new ClientException2(e);
        }
    }

    public static byte[] encryptWithPrivateKey(byte[] data, byte[] privateKey) throws ClientException2 {
        try {
            PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(privateKey);
            KeyFactory keyFactory = KeyFactory.getInstance(KeyStoreUtil.decodeString(""));
            PrivateKey key = keyFactory.generatePrivate(pkcs8KeySpec);

            Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
            cipher.init(Cipher.ENCRYPT_MODE, key);

            int inputLen = data.length;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int offSet = 0;
            byte[] cache;
            int i = 0;
            while (inputLen - offSet > 0) {
                if (inputLen - offSet > ENCRYPT_BLOCK_SIZE) {
                    cache = cipher.doFinal(data, offSet, ENCRYPT_BLOCK_SIZE);
                } else {
                    cache = cipher.doFinal(data, offSet, inputLen - offSet);
                }
                out.write(cache, 0, cache.length);
                i++;
                offSet = i * ENCRYPT_BLOCK_SIZE;
            }

            byte[] encryptedData = out.toByteArray();
            out.close();
            return encryptedData;
        } catch (Exception e) {
            throw new ClientException2(e);
        }
    }

    public static byte[] encryptWithPublicKey(byte[] data, byte[] publicKey) throws ClientException2 {
        try {
            // 取得公钥
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKey);

            KeyFactory keyFactory = KeyFactory.getInstance(DocType.decodeText(""));
            PublicKey publicK = keyFactory.generatePublic(keySpec);

            // 对数据加密
            Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
            cipher.init(Cipher.ENCRYPT_MODE, publicK);

            int inputLen = data.length;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int offSet = 0;
            int i = 0;
            byte[] cache;
            while (inputLen - offSet > 0) {
                if (inputLen - offSet > ENCRYPT_BLOCK_SIZE) {
                    cache = cipher.doFinal(data, offSet, ENCRYPT_BLOCK_SIZE);
                } else {
                    cache = cipher.doFinal(data, offSet, inputLen - offSet);
                }
                out.write(cache, 0, cache.length);
                i++;
                offSet = i * ENCRYPT_BLOCK_SIZE;
            }

            byte[] encryptedData = out.toByteArray();
            out.close();
            return encryptedData;
        } catch (Exception e) {
            throw new ClientException2(e);
        }
    }

    public static boolean verify(byte[] data, byte[] pbBytes, byte[] signData) throws ClientException2 {
        try {
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(pbBytes);
            KeyFactory keyFactory = KeyFactory.getInstance(KeyStoreUtil.decodeString(""));
            PublicKey publicKey = keyFactory.generatePublic(keySpec);
            Signature signature = Signature.getInstance(DocType.decodeText(""));
            signature.initVerify(publicKey);
            signature.update(data);
            return signature.verify(signData);
        } catch (Exception e) {
            throw new ClientException2(e);
        }
    }

    private RsaUtil() {
    }

    /**
     * 私钥解密<br>
     */
    public static byte[] decryptWithPrivateKey(byte[] encryptedData, byte[] pkBytes) throws ClientException2 {
        try {
            PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(pkBytes);
            KeyFactory keyFactory = KeyFactory.getInstance(KeyStoreUtil.decodeString(""));
            PrivateKey key = keyFactory.generatePrivate(pkcs8KeySpec);

            // 对数据解密
            Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
            cipher.init(Cipher.DECRYPT_MODE, key);

            int inputLen = encryptedData.length;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int offSet = 0;
            byte[] cache;
            int i = 0;
            while (inputLen - offSet > 0) {
                if (inputLen - offSet > DECRYPT_BLOCK_SIZE) {
                    cache = cipher.doFinal(encryptedData, offSet, DECRYPT_BLOCK_SIZE);
                } else {
                    cache = cipher.doFinal(encryptedData, offSet, inputLen - offSet);
                }
                out.write(cache, 0, cache.length);
                i++;
                offSet = i * DECRYPT_BLOCK_SIZE;
            }
            byte[] decryptedData = out.toByteArray();
            out.close();
            return decryptedData;
        } catch (Exception e) {
            throw new ClientException2(e);
        }
    }

    public static List<byte[]> generateKeyPair() throws Exception {
        KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance(DocType.decodeText(""));
        keyPairGen.initialize(1024);
        KeyPair keyPair = keyPairGen.generateKeyPair();
        RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
        RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();
        return Arrays.asList(publicKey.getEncoded(), privateKey.getEncoded());
    }

    /**
     * 公钥解密
     */
    public static byte[] decryptWithPublicKey(byte[] encryptedData, byte[] publicKey) throws ClientException2 {
        try {
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKey);
            KeyFactory keyFactory = KeyFactory.getInstance(KeyStoreUtil.decodeString(""));
            PublicKey publicK = keyFactory.generatePublic(keySpec);

            // 对数据解密
            Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
            cipher.init(Cipher.DECRYPT_MODE, publicK);

            int inputLen = encryptedData.length;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int offSet = 0;
            int i = 0;
            byte[] cache;
            while (inputLen - offSet > 0) {
                if (inputLen - offSet > DECRYPT_BLOCK_SIZE) {
                    cache = cipher.doFinal(encryptedData, offSet, DECRYPT_BLOCK_SIZE);
                } else {
                    cache = cipher.doFinal(encryptedData, offSet, inputLen - offSet);
                }
                out.write(cache, 0, cache.length);
                i++;
                offSet = i * DECRYPT_BLOCK_SIZE;
            }
            byte[] decryptedData = out.toByteArray();
            out.close();
            return decryptedData;
        } catch (Exception e) {
            throw new ClientException2(e);
        }
    }

}
