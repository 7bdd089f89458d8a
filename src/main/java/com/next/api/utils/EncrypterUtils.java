package com.next.api.utils;

import com.next.api.models.NextAppConfig;

/**
 * Tells the portal's sign-in generations apart by NextAppConfig's generation: 0 the first, 1
 * NextGen, 2 NextGen V1 (which signs in with an MPIN). A null config is the first generation.
 */
public class EncrypterUtils {

    public static boolean isNextGen(NextAppConfig nextAppConfig) {
        return nextAppConfig != null && nextAppConfig.getGeneration() >= 1;
    }

    public static boolean isNextGenV1(NextAppConfig nextAppConfig) {
        return nextAppConfig != null && nextAppConfig.getGeneration() >= 2;
    }
}
