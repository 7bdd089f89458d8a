package com.next.api.models;

import java.io.Serializable;
import java.util.Map;

/**
 * Remote config of the Next service. prefixNode is Base64 encoded twice, errorPrompt once;
 * nodes maps node keys ("s1", ...) to double-encoded paths; generation picks the sign-in screen
 * (see EncrypterUtils).
 */
public class NextAppConfig implements Serializable {
    private boolean isLoginEnable;
    private String prefixNode;
    private String errorPrompt;
    private Map<String, String> nodes;
    private int generation;

    public boolean isLoginEnable() {
        return isLoginEnable;
    }

    public String getPrefixNode() {
        return prefixNode;
    }

    public String getErrorPrompt() {
        return errorPrompt;
    }

    public Map<String, String> getNodes() {
        return nodes;
    }

    public int getGeneration() {
        return generation;
    }
}
