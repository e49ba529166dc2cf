/*
 * Turns strings into AES ciphers and back with a single key built once when the class loads, and
 * makes random passwords. encrypt takes the text's UTF-8 bytes, enciphers them and writes URL-safe
 * Base64; decrypt undoes those steps in reverse order, so it reads back what encrypt or encode
 * produced. encode and decode only delegate to them, and every crypto failure is rethrown as
 * StestSystemException.
 */
package com.tcs.stest.base.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * Symmetric, deterministic encryption of the secrets the program stores (passwords, mail ids,
 * tokens): AES over UTF-8, written as URL-safe Base64, so equal texts give equal ciphers.
 */
public class PasswordService {

	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
	/**
	 * The alphabet leaves out I, O, l, 0 and 1 and holds 57 characters.
	 */
	private static final String RANDOM_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789";
	private static final SecureRandom RANDOM = new SecureRandom();
	/**
	 * The key is derived from a fixed seed, so changing that seed makes every cipher already
	 * stored unreadable.
	 */
	private static final SecretKeySpec KEY = buildKey("stest.base.PasswordService");

	private static SecretKeySpec buildKey(String seed) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(UTF8));
			// Only the first 16 of the 32 digest bytes are kept, which gives a 128-bit AES key.
			return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
		} catch (Exception e) {
			throw new StestSystemException(e);
		}
	}

	public static String encrypt(String plainText) {
		// Null passes through as null instead of failing.
		if (plainText == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, KEY);
			// The URL-safe form has no padding and no plus or slash characters, so the result can
			// go into URLs unchanged.
			return Base64.encodeBase64URLSafeString(cipher.doFinal(plainText.getBytes(UTF8)));
		} catch (Exception e) {
			throw new StestSystemException("Encryption failed", e);
		}
	}

	public static String decrypt(String cipherText) {
		if (cipherText == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, KEY);
			// Surrounding whitespace is trimmed before decoding; a wrong key or damaged text makes
			// doFinal throw.
			return new String(cipher.doFinal(Base64.decodeBase64(cipherText.trim())), UTF8);
		} catch (Exception e) {
			throw new StestSystemException("Decryption failed", e);
		}
	}

	/** Database server passwords are kept with the same cipher. */
	public static String encode(String plainText) {
		return encrypt(plainText);
	}

	public static String decode(String cipherText) {
		return decrypt(cipherText);
	}

	/** A random 10-character password of letters and digits. */
	public static String randomString() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 10; i++) {
			// nextInt returns 0 up to length minus one, so each position is one of the 57
			// characters.
			sb.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
		}
		return sb.toString();
	}
}
