package com.example.api.response;

/**
 * A success answer of the login API: "data" is encrypted (EncryptionManager.decryptNew) with the
 * request's "param" and this "param".
 */
public class UpdateInfoResponse {

    private String data;
    private String param;

    public String getData() {
        return data;
    }

    public String getParam() {
        return param;
    }
}
