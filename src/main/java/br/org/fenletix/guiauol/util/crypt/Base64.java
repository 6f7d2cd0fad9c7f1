package br.org.fenletix.guiauol.util.crypt;

/**
 * Base64 encoding (RFC 4648 standard alphabet, with "=" padding and no line breaks).
 */
public final class Base64 {

	private static final char[] ALPHABET =
			"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
	private static final char PAD = '=';

	/**
	 * Only static helpers; the class is not instantiable.
	 */
	private Base64() {
	}

	/**
	 * Encodes bytes, e.g. "Man" gives "TWFu" and "Ma" gives "TWE=".
	 * 
	 * @param data - the bytes
	 * @return the encoded characters
	 */
	public static char[] encode(byte[] data) {
		char[] out = new char[(data.length + 2) / 3 * 4];
		int o = 0;
		for (int i = 0; i < data.length; i += 3) {
			int b0 = data[i] & 0xff;
			int b1 = i + 1 < data.length ? data[i + 1] & 0xff : 0;
			int b2 = i + 2 < data.length ? data[i + 2] & 0xff : 0;
			out[o++] = ALPHABET[b0 >>> 2];
			out[o++] = ALPHABET[((b0 & 0x03) << 4) | (b1 >>> 4)];
			out[o++] = i + 1 < data.length ? ALPHABET[((b1 & 0x0f) << 2) | (b2 >>> 6)] : PAD;
			out[o++] = i + 2 < data.length ? ALPHABET[b2 & 0x3f] : PAD;
		}
		return out;
	}
}
