package br.org.fenletix.guiauol.util.crypt;

import br.org.fenletix.guiauol.util.Log;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption helpers.
 */
public final class UtilCrypt {

	private static final String LOG_TAG = UtilCrypt.class.getSimpleName();

	private static final String ALGORITHM = "AES";
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final String KEY_DIGEST = "SHA-256";
	private static final int KEY_BYTES = 16;
	private static final int IV_BYTES = 16;
	private static final Charset UTF8 = Charset.forName("UTF-8");

	/**
	 * Only static helpers; the class is not instantiable.
	 */
	private UtilCrypt() {
	}

	/**
	 * Encrypts a text with AES-128 in CBC mode with PKCS5 padding. The 128-bit key is the first
	 * 16 bytes of the SHA-256 digest of the key text, so any key text can be used. The result is
	 * the random 16-byte IV followed by the cipher text.
	 * 
	 * @param text - the text, encoded as UTF-8
	 * @param key - the key text
	 * @return IV and cipher text, or null when the text or key is null or encryption fails
	 */
	public static byte[] encryptAES(String text, String key) {
		if (text == null || key == null) {
			return null;
		}
		try {
			byte[] keyBytes = Arrays.copyOf(MessageDigest.getInstance(KEY_DIGEST).digest(key.getBytes(UTF8)), KEY_BYTES);
			byte[] iv = new byte[IV_BYTES];
			new SecureRandom().nextBytes(iv);

			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, ALGORITHM), new IvParameterSpec(iv));
			byte[] encrypted = cipher.doFinal(text.getBytes(UTF8));

			byte[] result = new byte[iv.length + encrypted.length];
			System.arraycopy(iv, 0, result, 0, iv.length);
			System.arraycopy(encrypted, 0, result, iv.length, encrypted.length);
			return result;
		} catch (Exception e) {
			Log.e(LOG_TAG, "Error encrypting", e);
			return null;
		}
	}
}
