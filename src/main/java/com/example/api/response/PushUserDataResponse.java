/*
 * Holds the status of a push-data answer: only the code has a getter, while toString prints both
 * fields.
 */
package com.example.api.response;

public class PushUserDataResponse {

    private int statusCode;
    private String statusMessage;

    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public String toString() {
        return "PushUserDataResponse{statusCode=" + statusCode + ", statusMessage='" + statusMessage + "'}";
    }
}
