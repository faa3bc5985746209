/*
 * Encrypts bytes with an RSA public key built from hex modulus and exponent strings. It splits the
 * input into chunks because one PKCS#1 v1.5 block carries only a limited number of bytes, then
 * joins the cipher blocks in order.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * RSA加密工具
 * */
public class RsaEncryptor {

	public static final String ALGORITHM = "RSA";

	/**
	 * Hex text, in the base-16 form createPublicKey parses.
	 */
	public static final String PUBLIC_EXPONENT = "10001";

	/**
	 * Bytes per chunk; with PKCS#1 v1.5 padding a chunk may be at most the modulus length in bytes
	 * minus 11, so this value must fit the key in use.
	 */
	private static final int BLOCK_SIZE = 53;

	/**
	 * 通过公钥的系数使用RSA加密数据
	 *
	 * @param srcData RSA加密的数据，byte[]类型
	 * @param modulus 公钥系数的十六进制形式
	 * @param pubExponent 公钥指数的十六进制形式
	 * @return RSA加密后的数据，byte[]类型
	 * @throws IOException, InvalidKeyException, NoSuchAlgorithmException,
	 *             InvalidKeySpecException, BadPaddingException,
	 *             IllegalBlockSizeException, NoSuchPaddingException 异常
	 */
	public static byte[] encrypt(final byte[] srcData, final String modulus,
			final String pubExponent) throws IOException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		PublicKey key = createPublicKey(modulus, pubExponent);
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		int inputLen = srcData.length;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int offSet = 0;
		int i = 0;
		// 对数据分段加密
		while (inputLen - offSet > 0) {
			byte[] cache;
			if (inputLen - offSet > BLOCK_SIZE) {
				// Each doFinal encrypts one chunk on its own and resets the cipher for the next,
				// so the output holds one full modulus-length block per chunk.
				cache = cipher.doFinal(srcData, offSet, BLOCK_SIZE);
			} else {
				cache = cipher.doFinal(srcData, offSet, inputLen - offSet);
			}
			out.write(cache, 0, cache.length);
			i++;
			// For 120 input bytes the offsets run 0, 53, 106, giving chunks of 53, 53 and 14 bytes
			// and three cipher blocks; empty input skips the loop and returns an empty array.
			offSet = i * BLOCK_SIZE;
		}
		byte[] encryptedData = out.toByteArray();
		out.close();
		return encryptedData;
	}

	/**
	 * 通过公钥系数生成公钥
	 *
	 * @param modulus 公钥系数的十六进制字符串
	 * @param publicExponent 公钥指数的十六进制字符串
	 * @return 公钥 PublicKey 类型
	 * @throws NoSuchAlgorithmException, InvalidKeySpecException 异常
	 */
	public static PublicKey createPublicKey(final String modulus,
			final String publicExponent) throws NoSuchAlgorithmException,
			InvalidKeySpecException {
		// Both strings are parsed as base 16; a non-hex character throws NumberFormatException.
		BigInteger bigIntModulus = new BigInteger(modulus, 16);
		BigInteger bigIntExponent = new BigInteger(publicExponent, 16);
		RSAPublicKeySpec publicKeySpec = new RSAPublicKeySpec(bigIntModulus,
				bigIntExponent);
		KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
		PublicKey publicKey = keyFactory.generatePublic(publicKeySpec);
		return publicKey;
	}
}
