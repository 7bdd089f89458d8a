/*
 * Static helpers for Base64, MD5 hex digests and AES decryption and encryption. The digest and
 * cipher methods catch every exception, record it to Crashlytics and return "" instead of
 * throwing. Conversions between strings and bytes use the platform default charset.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.helpers;

import android.util.Base64;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionHandler {

    /**
     * Null or empty input gives "" without encoding. NO_WRAP keeps the output on one line.
     */
    public static String encode(String data) {
        if (Utils.isNullOrEmpty(data)) return "";
        return new String(Base64.encode(data.getBytes(), Base64.NO_WRAP));
    }

    /**
     * Nothing is caught here: malformed Base64 makes Base64.decode throw IllegalArgumentException.
     */
    public static String decode(String data) {
        if (Utils.isNullOrEmpty(data)) return "";
        return new String(Base64.decode(data, Base64.NO_WRAP));
    }

    public static String generateMD5(String input) {
        String md5Hex = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(input.getBytes());
            byte[] bytes = md.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff turns the signed byte into 0..255 before converting to hex, and the
                // loop pads single digits. For example, byte -1 becomes "ff" and byte 10 becomes
                // "a", then "0a", giving 32 hex characters in all.
                String s = Integer.toHexString(b & 0xff);
                while (s.length() < 2) s = "0" + s;
                sb.append(s);
            }
            md5Hex = sb.toString();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return md5Hex;
    }

    /**
     * The key's bytes are used directly, so they must be 16, 24 or 32 bytes long for AES. Any
     * failure leaves the array empty, and its Base64 form is "".
     */
    public static String encrypt(String string, String key) {
        byte[] crypted = new byte[0];
        try {
            SecretKeySpec skey = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skey);
            crypted = cipher.doFinal(string.getBytes());
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return Base64.encodeToString(crypted, Base64.NO_WRAP);
    }

    /**
     * Inverse of encrypt: takes Base64 input and applies the same key-length rule. Any exception
     * in decoding or doFinal leaves the output empty, so it returns "".
     */
    public static String decrypt(String string, String key) {
        byte[] output = new byte[0];
        try {
            SecretKeySpec skey = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skey);
            byte[] input = Base64.decode(string, Base64.NO_WRAP);
            output = cipher.doFinal(input);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return new String(output);
    }

    // Expects "key:ciphertext:iv", each part Base64 encoded; input without ':' is returned unchanged.
    public static String decrypt(String data) {
        if (Utils.isNullOrEmpty(data)) return "";
        if (!data.contains(":")) return data;
        // Only the first three parts are used and extra parts are ignored; for example, "a:b" has
        // two parts and returns "".
        String[] split = data.split(":");
        if (split.length < 3) return "";
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKey secretKey = new SecretKeySpec(Base64.decode(split[0], Base64.NO_WRAP), "AES");
            // Only the first block-size bytes of the decoded IV are used (16 for AES). A shorter
            // IV makes the constructor throw, and the method returns "".
            IvParameterSpec iv = new IvParameterSpec(Base64.decode(split[2], Base64.NO_WRAP), 0, cipher.getBlockSize());
            cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
            return new String(cipher.doFinal(Base64.decode(split[1], Base64.NO_WRAP)));
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return "";
    }
}
