package com.example.api.response;

/**
 * An error answer of the login API, read for its message.
 */
public class SendOtpLimitReachedResponse {

    private String msg;

    public String getMsg() {
        return msg;
    }
}
