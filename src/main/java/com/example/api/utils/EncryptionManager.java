package com.example.api.utils;

import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.EncryptionHandler;

/**
 * Reads the encrypted "data" of a login API answer: AES (EncryptionHandler) keyed with the MD5 of
 * the request's "param" followed by the "param" the server sent back. "" when it can't be read.
 */
public class EncryptionManager {

    public static String decryptNew(String data, String requestParam, String responseParam) {
        return EncryptionHandler.decrypt(data, EncryptionHandler.generateMD5(requestParam + responseParam));
    }
}
