/*
 * Encrypts and decrypts text with AES in ECB mode with PKCS5 padding under one fixed built-in key,
 * exchanging ciphertext as single-line Base64 and plain text as UTF-8. Each call builds its own
 * Cipher, so the methods share no cipher state, and any exception becomes an empty string.
 */
package com.galnovan.ipc.commutil.httputil;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5) with Base64 text: the shared-device QR payload (encryptData/decryptData) and
 * the did sent to the cloud (encryptDataweb). Failures give "".
 */
public class AESUtil {
    private static final String ALGORITHM = "AES/ECB/PKCS5Padding";
    private static final byte[] KEY = "galnovanipcshare".getBytes(StandardCharsets.US_ASCII);

    public static String encryptData(String plain) {
        try {
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            // NO_WRAP keeps the Base64 on one line with no line breaks.
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public static String decryptData(String encrypted) {
        try {
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            // A wrong key, corrupt Base64 or bad padding all throw here and come back as an empty
            // string.
            return new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    public static String encryptDataweb(String plain) {
        // Same cipher, key and encoding as encryptData.
        return encryptData(plain);
    }
}
