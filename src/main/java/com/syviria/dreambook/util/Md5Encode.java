package com.syviria.dreambook.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lower-case hex digits.
 */
public class Md5Encode {

	private static Md5Encode sInstance;

	private Md5Encode() {
	}

	public static synchronized Md5Encode getsInstance() {
		if (sInstance == null) {
			sInstance = new Md5Encode();
		}
		return sInstance;
	}

	/**
	 * MD5 of the UTF-8 bytes of str, for example "abc" gives "900150983cd24fb0d6963f7d28e17f72".
	 */
	public String stringToMD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}
}
