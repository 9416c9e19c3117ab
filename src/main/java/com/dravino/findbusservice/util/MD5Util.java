package com.dravino.findbusservice.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 密码加密
 */
public class MD5Util {

	/**
	 * 密码的MD5值（小写十六进制）
	 */
	public static String generatePassword(String password) {
		try {
			// Hashes the UTF-8 bytes. Each of the 16 digest bytes becomes two hex digits, 32
			// characters in all.
			byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff maps a negative byte into 0–255; for example, -1 becomes ff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
