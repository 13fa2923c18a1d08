/*
 * Gives AES encryption and decryption through one lazily created instance, whose key spec init
 * builds from Base64-decoded text. Static DO_ helpers turn UTF-8 strings into encrypted bytes or
 * Base64 text and back, calling getInstance on each use. Errors are logged and reported as an
 * empty string or null; they are never thrown to callers.
 */
package com.torrevan.baselib.encrypt;

import android.text.TextUtils;
import android.util.Base64;

import com.torrevan.baselib.log.LogUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SE2 {
	private static SE2 instance = null;
	private SecretKeySpec keySpec;
	private static String key = "";

	private SE2() {
		init();
	}

	/**
	 * Yields an empty string for null or empty input. It also does so when decrypt returns null,
	 * because des.length then throws inside the try and the catch handles it.
	 */
	public static String DO_DECRYPT(byte[] data) {
		if (data != null && data.length > 0) {
			try {
				byte[] des = SE2.getInstance().decrypt(data, 0, data.length);
				if (des.length > 0) {
					return new String(des, "utf-8");
				}
			} catch (Exception e) {
				LogUtils.e(e,"","test log");
			}
			return "";
		}
		return "";
	}
	/**
	 * Base64 decoding uses default flags. A failed decryption gives a null array, which makes new
	 * String throw; the catch turns that into an empty string.
	 */
	public static String DO_DECRYPT_BASE64(String base64Str) {
		if(TextUtils.isEmpty(base64Str)) return "";
		try {
			byte[] data = Base64.decode(base64Str, Base64.DEFAULT);
			byte[] des = SE2.getInstance().decrypt(data, 0, data.length);
			return new String(des, "utf-8");
		} catch (Exception e) {
			LogUtils.e(e,"","test log");
		}
		return "";
	}

	/**
	 * Returns null, not an empty string, both for empty input and when encryption fails.
	 */
	public static byte[] DO_ENCRYPT(String str) {
		if(TextUtils.isEmpty(str)) return null;
		try {
			byte[] data = str.getBytes("utf-8");
			return SE2.getInstance().encrypt(data);
		} catch(Exception e) {
			LogUtils.e(e,"","test log");
		}
		return null;
	}

	public static String DO_ENCRYPT_BASE64(String str) {
		if(TextUtils.isEmpty(str)) return "";
		try {
			byte[] data = str.getBytes("utf-8");
			return Base64.encodeToString(SE2.getInstance().encrypt(data), Base64.DEFAULT);
		} catch(Exception e) {
			LogUtils.e(e,"","test log");
		}
		return "";
	}

	/**
	 * The lock makes sure that racing first callers share a single instance and run init only
	 * once.
	 */
	public static synchronized SE2 getInstance() {
		if (instance == null) {
			instance = new SE2();
		}
		return instance;
	}

	/**
	 * When key setup throws, keySpec remains null. Every later cipher.init then throws, and
	 * encrypt and decrypt log that and return null.
	 */
	private void init() {
		try {
			key = new String(Base64.decode(String.valueOf(new char[]{}), Base64.DEFAULT));
			byte[] keybytes = key.getBytes("ASCII");
			keySpec = new SecretKeySpec(keybytes, "AES");
		} catch (Exception e) {
			LogUtils.e(e,"","test log");
		}
	}

	/**
	 * Only the len bytes from start are decrypted. A null array, a len of zero or less, or any
	 * cipher exception gives null.
	 */
	public byte[] decrypt(byte[] data, int start, int len) {
		byte[] result = null;
		if (data != null && len > 0) {
			try {
				Cipher cipher = Cipher.getInstance("AES");
				cipher.init(Cipher.DECRYPT_MODE, keySpec);
				result = cipher.doFinal(data, start, len);
			} catch (Exception e) {
				LogUtils.e(e,"","test log");
			}
		}
		return result;
	}
	/**
	 * Null or empty input and any cipher exception all give null; otherwise the result is the
	 * ciphertext of one doFinal call.
	 */
	public byte[] encrypt(byte[] data) {
		byte[] result = null;
		if (data != null && data.length > 0){
			try {
				Cipher cipher = Cipher.getInstance("AES");
				cipher.init(Cipher.ENCRYPT_MODE, keySpec);
				result = cipher.doFinal(data);
			} catch (Exception e) {
				LogUtils.e(e,"","test log");
			}
		}
		return result;
	}
}
