package com.example.api.models;

import java.io.Serializable;

/**
 * Remote config of the app's own login and of the third-party vehicle data source.
 */
public class MetaAppConfig implements Serializable {
    private boolean isLoginEnable;
    private boolean isThirdPartyEnabled;
    private String config;
    private boolean isFallbackEnabled;

    public boolean isLoginEnable() {
        return isLoginEnable;
    }

    public boolean isThirdPartyEnabled() {
        return isThirdPartyEnabled;
    }

    public String getConfig() {
        return config;
    }

    public boolean isFallbackEnabled() {
        return isFallbackEnabled;
    }
}
