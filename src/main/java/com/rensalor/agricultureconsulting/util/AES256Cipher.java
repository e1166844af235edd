/*
 * Turns a string and a passphrase into one self-contained Base64 token: the single static method
 * derives the key, draws a fresh IV, encrypts, and packs the IV in front of the ciphertext.
 */
package com.rensalor.agricultureconsulting.util;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256 加密：密钥为 key 的 SHA-256，CBC 模式，随机 IV 放在密文之前，结果 Base64 编码
 */
public class AES256Cipher {

	public static String AES_Encode(String str, String key) throws Exception {
		byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
		byte[] iv = new byte[16];
		// A new random IV on every call means the same text encrypts differently each time;
		// reading a token back means splitting off its first 16 bytes as the IV.
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
		byte[] encrypted = cipher.doFinal(str.getBytes("UTF-8"));
		byte[] result = new byte[iv.length + encrypted.length];
		System.arraycopy(iv, 0, result, 0, iv.length);
		System.arraycopy(encrypted, 0, result, iv.length, encrypted.length);
		// NO_WRAP keeps the token on one line with no newline characters.
		return Base64.encodeToString(result, Base64.NO_WRAP);
	}
}
