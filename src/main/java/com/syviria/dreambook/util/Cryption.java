package com.syviria.dreambook.util;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The protocol's symmetric scheme, used for the mxr-key header, request bodies, URL parameters,
 * the SOAP-style "para" and every encrypted answer of the server.
 * <p>
 * Cipher bytes: one flag byte (1 when the UTF-8 text was deflated before encryption, 0 when not),
 * the 16-byte random IV, then the AES/CBC/PKCS5Padding blocks under the app's fixed 128-bit key.
 * encryption gives those bytes (callers Base64 them), encryptionToStr gives them as URL-safe
 * Base64 without padding, and decryption takes either Base64 form, line breaks allowed. Plain
 * Java only, so the backend stand-in encrypts and decrypts with this same class.
 */
public class Cryption {

	private static final byte[] KEY = "SyviriaDreambook".getBytes(StandardCharsets.UTF_8);
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final int IV_LENGTH = 16;
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * A null text (a visitor's missing name, say) is encrypted as the empty text. Returns null
	 * when the cipher fails.
	 */
	public static byte[] encryption(String text, boolean isCompress) {
		try {
			byte[] data = (text == null ? "" : text).getBytes(StandardCharsets.UTF_8);
			if (isCompress) {
				data = deflate(data);
			}
			byte[] iv = new byte[IV_LENGTH];
			RANDOM.nextBytes(iv);
			byte[] body = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(data);
			byte[] result = new byte[1 + IV_LENGTH + body.length];
			result[0] = (byte) (isCompress ? 1 : 0);
			System.arraycopy(iv, 0, result, 1, IV_LENGTH);
			System.arraycopy(body, 0, result, 1 + IV_LENGTH, body.length);
			return result;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * URL-safe Base64 ('-' and '_', no '=') of encryption(text, isCompress), so the result can go
	 * into a path or a query string as it is. Null when encryption fails.
	 */
	public static String encryptionToStr(String text, boolean isCompress) {
		byte[] data = encryption(text, isCompress);
		if (data == null) {
			return null;
		}
		return Base64.getUrlEncoder().withoutPadding().encodeToString(data);
	}

	/**
	 * Takes standard or URL-safe Base64. Returns "" for null, empty or anything that is not a
	 * cipher text of this scheme.
	 */
	public static String decryption(String text) {
		try {
			byte[] data = Base64.getMimeDecoder().decode(text.replace('-', '+').replace('_', '/'));
			byte[] iv = Arrays.copyOfRange(data, 1, 1 + IV_LENGTH);
			byte[] plain = cipher(Cipher.DECRYPT_MODE, iv).doFinal(data, 1 + IV_LENGTH, data.length - 1 - IV_LENGTH);
			if (data[0] == 1) {
				plain = inflate(plain);
			}
			return new String(plain, StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "";
		}
	}

	private static Cipher cipher(int mode, byte[] iv) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv));
		return cipher;
	}

	private static byte[] deflate(byte[] data) {
		Deflater deflater = new Deflater();
		deflater.setInput(data);
		deflater.finish();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		while (!deflater.finished()) {
			out.write(buffer, 0, deflater.deflate(buffer));
		}
		deflater.end();
		return out.toByteArray();
	}

	private static byte[] inflate(byte[] data) throws Exception {
		Inflater inflater = new Inflater();
		inflater.setInput(data);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		while (!inflater.finished()) {
			int count = inflater.inflate(buffer);
			if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
				throw new IllegalArgumentException("truncated data");
			}
			out.write(buffer, 0, count);
		}
		inflater.end();
		return out.toByteArray();
	}
}
