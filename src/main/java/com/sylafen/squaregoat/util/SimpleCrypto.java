package com.sylafen.squaregoat.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with a key made from the seed, written as hex. The same seed and text always give the same
 * result, so encrypted preference keys can be looked up again. Text that cannot be decrypted,
 * such as the "" of a missing preference, decrypts to "".
 */
public class SimpleCrypto {

	public static String encrypt(String seed, String cleartext) {
		try {
			// A null cleartext throws inside the try and gives "".
			byte[] result = getCipher(Cipher.ENCRYPT_MODE, seed).doFinal(cleartext.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder(result.length * 2);
			for (byte b : result) {
				// Two lowercase hex digits per byte. PKCS5 always pads, so a 5-byte text becomes
				// one 16-byte block, which is 32 characters.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			return "";
		}
	}

	public static String decrypt(String seed, String encrypted) {
		try {
			// An odd length drops the last character. A pair that is not hex throws, which gives
			// "".
			byte[] bytes = new byte[encrypted.length() / 2];
			for (int i = 0; i < bytes.length; i++) {
				bytes[i] = (byte) Integer.parseInt(encrypted.substring(2 * i, 2 * i + 2), 16);
			}
			return new String(getCipher(Cipher.DECRYPT_MODE, seed).doFinal(bytes), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "";
		}
	}

	private static Cipher getCipher(int mode, String seed) throws Exception {
		// The SHA-256 of the seed, cut to 16 bytes, gives an AES-128 key. String.valueOf turns a
		// null seed into the text "null".
		byte[] key = MessageDigest.getInstance("SHA-256").digest(String.valueOf(seed).getBytes(StandardCharsets.UTF_8));
		// ECB uses no IV, so equal inputs give equal outputs. The preference key lookup relies on
		// this.
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(Arrays.copyOf(key, 16), "AES"));
		return cipher;
	}
}
