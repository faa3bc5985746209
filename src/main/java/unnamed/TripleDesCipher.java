/*
 * Encrypts and decrypts byte arrays with DESede in CBC mode, using a key and IV held in static
 * fields that setKey and setIv must fill before use. Each call builds a fresh key and cipher, so
 * calls share no cipher state, but every caller in the process uses the same key and IV.
 */
package unnamed;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * TripleDesCipher用于数据的加密和解密
 * */
public class TripleDesCipher {

	private static final String ALGORITHM = "DESede";

	/**
	 * Null until setKey runs; DESedeKeySpec throws on null, throws InvalidKeyException when given
	 * fewer than 24 bytes, and uses only the first 24.
	 */
	private static byte[] key = null;

	/**
	 * DESede's block is 8 bytes, so the IV must be 8 bytes for cipher.init to accept it.
	 */
	private static byte[] iv = null;

	/**
	 * 加密
	 *
	 * @param plainText 待加密的数据
	 * @return 加密后的数据
	 * @throws InvalidAlgorithmParameterException, InvalidKeyException,
	 *             NoSuchAlgorithmException, InvalidKeySpecException,
	 *             BadPaddingException, IllegalBlockSizeException,
	 *             NoSuchPaddingException 异常
	 */
	public static byte[] encrypt(final byte[] plainText)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		DESedeKeySpec keySpec = new DESedeKeySpec(key);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);
		SecretKey secretKey = keyFactory.generateSecret(keySpec);
		// The platform's security provider resolves this padding name.
		Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS7PADDING");
		IvParameterSpec ivParams = new IvParameterSpec(iv);
		cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParams);
		return cipher.doFinal(plainText);
	}

	/**
	 * 解密
	 *
	 * @param cipherText 待解密的数据
	 * @return 解密后的数据
	 * @throws InvalidAlgorithmParameterException, InvalidKeyException,
	 *             NoSuchAlgorithmException, InvalidKeySpecException,
	 *             BadPaddingException, IllegalBlockSizeException,
	 *             NoSuchPaddingException 异常
	 */
	public static byte[] decrypt(final byte[] cipherText)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		DESedeKeySpec keySpec = new DESedeKeySpec(key);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);
		SecretKey secretKey = keyFactory.generateSecret(keySpec);
		Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS7PADDING");
		IvParameterSpec ivParams = new IvParameterSpec(iv);
		cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParams);
		// A wrong key, wrong IV or truncated input usually surfaces here as BadPaddingException or
		// IllegalBlockSizeException; BaseResponse then falls back to the undecrypted bytes.
		return cipher.doFinal(cipherText);
	}

	/**
	 * 设置加密和解密的秘钥
	 *
	 * @param key 秘钥数据
	 */
	public static void setKey(byte[] key) {
		// Stores the caller's array itself, so later changes to that array change the key.
		TripleDesCipher.key = key;
	}

	/**
	 * 设置初始化向量
	 *
	 * @param iv 向量
	 */
	public static void setIv(byte[] iv) {
		TripleDesCipher.iv = iv;
	}
}
