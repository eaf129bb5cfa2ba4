/*
 * Creates RSA key pairs and encrypts, decrypts, signs and verifies byte arrays through the JCA.
 * generateKeyPair returns both keys as encoded bytes. Every other method rebuilds its key from
 * such bytes with a KeyFactory, public keys as X.509 and private keys as PKCS#8, so the list's
 * elements can be passed straight back in. Encryption and decryption cut the input into fixed-size
 * blocks, run each block through its own doFinal and join the outputs. Each call builds its own
 * objects, so no mutable state is shared. Apart from generateKeyPair, failures reach callers as
 * ClientException2.
 */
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
 * Rsa加密解密工具
 */
public final class RsaUtil {
	private RsaUtil() {
	}

	public final static String KEY_ALGORITHM = ServerCallException.decodeString("");
	public final static String SIGNATURE_ALGORITHM = TimeStamps.decodeString("");
	// 加密解密需要的块的大小
	private static final int RSA_ENCRYPT_BLOCK_SIZE = 117;
	/**
	 * Encryption reads plaintext in 117-byte chunks and decryption reads ciphertext in 128-byte
	 * chunks. 128 bytes equals the 1024 bits that generateKeyPair requests.
	 */
	private static final int RSA_DECRYPT_BLOCK_SIZE = 128;

	/**
	 * 生成公钥和私钥
	 *
	 * @return {@link List}
	 */
	public static List<byte[]> generateKeyPair() throws Exception {
		// The list holds the public key's X.509 encoding at index 0 and the private key's PKCS#8
		// encoding at index 1. Arrays.asList makes the list fixed-size.
		KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance(ServerCallException.decodeString(""));
		// 密钥位数
		keyPairGen.initialize(1024);
		// 密钥对
		KeyPair keyPair = keyPairGen.generateKeyPair();
		// 公钥
		RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
		// 私钥
		RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();
		// 将公钥和私钥放入集合
		return Arrays.asList(publicKey.getEncoded(), privateKey.getEncoded());
	}

	/**
	 * <p>私钥解密</p>
	 *
	 * @param encryptedData 已加密数据
	 * @param privateKey    私钥
	 */
	public static byte[] privateKeyDecrypt(byte[] encryptedData, byte[] privateKey) throws ClientException2 {
		try {
			PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(privateKey);
			KeyFactory keyFactory = KeyFactory.getInstance(TimeStamps.decodeString(""));
			// 取私钥匙对象
			PrivateKey keyFromPrivate = keyFactory.generatePrivate(pkcs8KeySpec);
			// 对数据解密
			Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
			cipher.init(Cipher.DECRYPT_MODE, keyFromPrivate);
			int inputLen = encryptedData.length;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int offSet = 0;
			int i = 0;
			byte[] cache;
			// 对数据分段解密
			while (inputLen - offSet > 0) {
				// Each doFinal handles one block on its own and leaves the cipher ready for the
				// next. For example, a 256-byte input is decrypted as two 128-byte blocks, and the
				// results are joined in order. A shorter last piece goes through as it is. Empty
				// input skips the loop and returns an empty array.
				if (inputLen - offSet > RSA_DECRYPT_BLOCK_SIZE) {
					cache = cipher.doFinal(encryptedData, offSet, RSA_DECRYPT_BLOCK_SIZE);
				} else {
					cache = cipher.doFinal(encryptedData, offSet, inputLen - offSet);
				}
				out.write(cache, 0, cache.length);
				i++;
				// The offset is recomputed from the number of blocks done, giving 0, 128, 256 and
				// so on.
				offSet = i * RSA_DECRYPT_BLOCK_SIZE;
			}
			byte[] decryptedData = out.toByteArray();
			out.close();
			return decryptedData;
		} catch (Exception e) {
			// Any exception, from key parsing through doFinal, is wrapped, so callers see only
			// ClientException2.
			throw new ClientException2(e);
		}
	}

	/**
	 * <p>公钥解密</p>
	 *
	 * @param encryptedData 已加密数据
	 * @param publicKey     公钥
	 */
	public static byte[] publicKeyDecrypt(byte[] encryptedData, byte[] publicKey) throws ClientException2 {
		try {
			// 初始化公钥，还原成密钥
			X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicKey);
			// Uses the same block loop as privateKeyDecrypt, but parses X.509 bytes as a public
			// key, so it reverses privateKeyEncrypt.
			KeyFactory keyFactory = KeyFactory.getInstance(TimeStamps.decodeString(""));
			// 取公钥对象
			PublicKey keyFromPublic = keyFactory.generatePublic(x509KeySpec);
			// 对数据解密
			Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
			// 初始化解密
			cipher.init(Cipher.DECRYPT_MODE, keyFromPublic);
			int inputLen = encryptedData.length;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int offSet = 0;
			int i = 0;
			byte[] cache;
			// 对数据分段解密
			while (inputLen - offSet > 0) {
				if (inputLen - offSet > RSA_DECRYPT_BLOCK_SIZE) {
					cache = cipher.doFinal(encryptedData, offSet, RSA_DECRYPT_BLOCK_SIZE);
				} else {
					cache = cipher.doFinal(encryptedData, offSet, inputLen - offSet);
				}
				out.write(cache, 0, cache.length);
				i++;
				offSet = i * RSA_DECRYPT_BLOCK_SIZE;
			}
			byte[] decryptedData = out.toByteArray();
			out.close();
			return decryptedData;
		} catch (Exception e) {
			throw new ClientException2(e);
		}
	}

	/**
	 * <p>公钥加密</p>
	 *
	 * @param data      源数据
	 * @param publicKey 公钥
	 */
	public static byte[] publicKeyEncrypt(byte[] data, byte[] publicKey) throws ClientException2 {
		try {
			X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicKey);
			KeyFactory keyFactory = KeyFactory.getInstance(ServerCallException.decodeString(""));
			// 取公钥匙对象
			PublicKey pubKey = keyFactory.generatePublic(x509KeySpec);
			Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
			// 对数据加密
			cipher.init(Cipher.ENCRYPT_MODE, pubKey);
			int inputLen = data.length;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int offSet = 0;
			int i = 0;
			byte[] cache;
			// 对数据分段加密
			while (inputLen - offSet > 0) {
				// For example, 300 bytes run as chunks of 117, 117 and 66. Each chunk is encrypted
				// separately, and the outputs are appended in order.
				if (inputLen - offSet > RSA_ENCRYPT_BLOCK_SIZE) {
					cache = cipher.doFinal(data, offSet, RSA_ENCRYPT_BLOCK_SIZE);
				} else {
					cache = cipher.doFinal(data, offSet, inputLen - offSet);
				}
				out.write(cache, 0, cache.length);
				i++;
				offSet = i * RSA_ENCRYPT_BLOCK_SIZE;
			}
			byte[] encryptedData = out.toByteArray();
			out.close();
			return encryptedData;
		} catch (Exception e) {
			throw new ClientException2(e);
		}
	}

	/**
	 * <p>私钥加密</p>
	 *
	 * @param data       源数据
	 * @param privateKey 私钥
	 */
	public static byte[] privateKeyEncrypt(byte[] data, byte[] privateKey) throws ClientException2 {
		try {
			PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(privateKey);
			KeyFactory keyFactory = KeyFactory.getInstance(ServerCallException.decodeString(""));
			// 取私钥匙对象
			PrivateKey priKey = keyFactory.generatePrivate(pkcs8KeySpec);
			// 对数据加密
			Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
			// Uses the same chunking as publicKeyEncrypt, but with a PKCS#8 private key;
			// publicKeyDecrypt with the matching public key reverses it.
			cipher.init(Cipher.ENCRYPT_MODE, priKey);
			int inputLen = data.length;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int offSet = 0;
			int i = 0;
			byte[] cache;
			// 对数据分段加密
			while (inputLen - offSet > 0) {
				if (inputLen - offSet > RSA_ENCRYPT_BLOCK_SIZE) {
					cache = cipher.doFinal(data, offSet, RSA_ENCRYPT_BLOCK_SIZE);
				} else {
					cache = cipher.doFinal(data, offSet, inputLen - offSet);
				}
				out.write(cache, 0, cache.length);
				i++;
				offSet = i * RSA_ENCRYPT_BLOCK_SIZE;
			}
			byte[] encryptedData = out.toByteArray();
			out.close();
			return encryptedData;
		} catch (Exception e) {
			throw new ClientException2(e);
		}
	}

	/**
	 * 签名
	 *
	 * @param data       源数据
	 * @param privateKey 私钥
	 * @return 签名
	 */
	public static byte[] signData(byte[] data, byte[] privateKey) throws ClientException2 {
		// Signs the whole array in a single update. The key bytes must be PKCS#8, as at index 1 of
		// generateKeyPair's list.
		try {
			// 转换私钥材料
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(privateKey);
			// 实例化密钥工厂
			KeyFactory keyFactory = KeyFactory.getInstance(TimeStamps.decodeString(""));
			// 取私钥匙对象
			PrivateKey key = keyFactory.generatePrivate(keySpec);
			// 实例化Signature
			Signature signature = Signature.getInstance(ServerCallException.decodeString(""));
			// 初始化Signature
			signature.initSign(key);
			// 更新
			signature.update(data);
			// 签名
			return signature.sign();
		} catch (Exception e) {
			throw new ClientException2(e);
		}
	}

	/**
	 * 验证签名
	 *
	 * @param data          源数据
	 * @param publicKey     公钥
	 * @param signature     签名
	 * @return {@code true} 验证成功 {@code false} 验证失败
	 */
	public static boolean verifySignature(byte[] data, byte[] publicKey, byte[] signature) throws ClientException2 {
		// A signature that does not match the data makes verify return false. Exceptions, such as
		// a badly encoded key, are wrapped in ClientException2 instead.
		try {
			X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKey);
			// 实例化密钥工厂
			KeyFactory keyFactory = KeyFactory.getInstance(ServerCallException.decodeString(""));
			// 取X509样式的公钥匙对象
			PublicKey key = keyFactory.generatePublic(keySpec);
			// 实例化一个Signature
			Signature verifier = Signature.getInstance(TimeStamps.decodeString(""));
			// 初始化一个Signature
			verifier.initVerify(key);
			// 更新
			verifier.update(data);
			// 验证
			return verifier.verify(signature);
		} catch (Exception e) {
			throw new ClientException2(e);
		}
	}
}
