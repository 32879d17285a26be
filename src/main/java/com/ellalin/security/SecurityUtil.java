package com.ellalin.security;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption shared by the app and its data service: the JSON text travels AES-encrypted with the
 * app key and Base64-coded (form-safe), and each request carries an HMAC-SHA256 verification code
 * over its form fields sorted by name ("name=value&..."), so that the field order does not matter.
 */
public class SecurityUtil {
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final String APP_KEY = "MdShopDataKey128";
	private static SecretKeySpec cryptKey;
	private static SecretKeySpec signKey;

	public static synchronized void init(Context context) {
		if (cryptKey == null) {
			cryptKey = new SecretKeySpec(APP_KEY.getBytes(UTF8), "AES");
			signKey = new SecretKeySpec(APP_KEY.getBytes(UTF8), "HmacSHA256");
		}
	}

	/** Plain text to Base64 of its AES encryption; "" for null. */
	public static String EnCryptionData(String text) {
		if (text == null) {
			return "";
		}
		try {
			init(null);
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, cryptKey);
			return Base64.encodeToString(cipher.doFinal(text.getBytes(UTF8)), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The reverse of EnCryptionData; "" when the text is not such an encryption. */
	public static String DeCryptionData(String text) {
		try {
			init(null);
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, cryptKey);
			return new String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)), UTF8);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/** Hex HMAC-SHA256 over the fields sorted by name, as "name=value" joined by "&". */
	public static String getEncrypVerificationCode(Map<String, String> fields) {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> field : new TreeMap<>(fields).entrySet()) {
			text.append(text.length() == 0 ? "" : "&").append(field.getKey()).append('=').append(field.getValue());
		}
		try {
			init(null);
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(signKey);
			StringBuilder hex = new StringBuilder();
			for (byte b : mac.doFinal(text.toString().getBytes(UTF8))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
