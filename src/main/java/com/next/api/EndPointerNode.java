/*
 * Constants only, with no logic. The request classes (NextApiRequest, NextChallanApiRequest,
 * NextRxApiRequest) never read these fields directly; they reach each node through a
 * NodeInterceptor getter such as getSearchRc or getCompileVehicleData.
 */
package com.next.api;

/**
 * The nodes NodeInterceptor joins to the Next portal's prefix (the first group) or to the app's
 * own API base (the last six, where the portal's results are sent). Each path is Base64 encoded
 * twice, as NodeInterceptor decodes it.
 */
public class EndPointerNode {
    /**
     * Portal group, used for search, document, sign-in, SMS and challan calls. Any new or changed
     * value must be encoded twice in the same way, or NodeInterceptor won't read it.
     */
    public static final String SEARCH_RC = "Y21NdmMyVmhjbU5v";
    public static final String VIEW_DOC_INFO = "Wkc5amN5OXBibVp2";
    public static final String VALID_RC = "Y21NdmRtRnNhV1JoZEdVPQ==";
    public static final String VIRTUAL_RC = "Y21NdmRtbHlkSFZoYkE9PQ==";
    public static final String USER_LOGOUT = "ZFhObGNpOXNiMmR2ZFhRPQ==";
    public static final String TOKEN = "WVhWMGFDOTBiMnRsYmc9PQ==";
    public static final String C_TOKEN = "WVhWMGFDOWpkWE4wYjIxbGNpMTBiMnRsYmc9PQ==";
    public static final String CTZ_USER = "WTJsMGFYcGxiaTkxYzJWeQ==";
    public static final String CTZ_USER_OLD = "WTJsMGFYcGxiaTkxYzJWeUxXOXNaQT09";
    public static final String CTZ_USR_DETAIL = "WTJsMGFYcGxiaTlrWlhSaGFXdz0=";
    public static final String UPD_CTZ_USR_DETAIL = "WTJsMGFYcGxiaTlrWlhSaGFXd3ZkWEJrWVhSbA==";
    public static final String USR_LOGIN = "ZFhObGNpOXNiMmRwYmc9PQ==";
    public static final String VIRTUAL_DOCS = "Wkc5amN5OTJhWEowZFdGcw==";
    public static final String SEND_SMS = "YzIxekwzTmxibVE9";
    public static final String RE_SEND_SMS = "YzIxekwzSmxjMlZ1WkE9PQ==";
    public static final String VALID_SMS = "YzIxekwzWmhiR2xrWVhSbA==";
    public static final String CHALLAN_DETAILS = "WTJoaGJHeGhiaTlrWlhSaGFXeHo=";
    public static final String CHALLAN_LIST = "WTJoaGJHeGhiaTlzYVhOMA==";
    public static final String CHALLAN_PDF_DETAILS = "WTJoaGJHeGhiaTl3WkdZPQ==";

    /**
     * API-base group: the compile, push and save targets that the request classes post to after a
     * portal answer of "OK". For example, getCompileVehicleData is called after a successful
     * search.
     */
    public static final String COMPILE_VEHICLE_DATA = "WVhCcEwyNWxlSFF2ZG1Wb2FXTnNaUzlqYjIxd2FXeGw=";
    public static final String PUSH_USER_DATA = "WVhCcEwyNWxlSFF2ZFhObGNpOXdkWE5v";
    public static final String PUSH_DOCS_DATA = "WVhCcEwyNWxlSFF2Wkc5amN5OXdkWE5v";
    public static final String COMPILE_CHALLAN_DATA = "WVhCcEwyNWxlSFF2WTJoaGJHeGhiaTlqYjIxd2FXeGw=";
    public static final String SAVE_EC_NO = "WVhCcEwyNWxlSFF2WldNdGJtOD0=";
    public static final String SAVE_VIRTUAL_DATA = "WVhCcEwyNWxlSFF2ZG1seWRIVmhiQzl6WVhabA==";
}
