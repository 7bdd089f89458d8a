/*
 * Builds the full endpoint URL strings used for the app's requests. Each public getter takes an
 * encoded path, decodes it twice with EncryptionHandler.decode, and joins the result either to the
 * node prefix from getNodePrefix or to the API base url through
 * GlobalReferenceEngine.prependAPIBaseUrl. Five getters (getViewDocInfo, getToken, getCToken,
 * getCtzUser, getCtzUserOld) first look for a server-supplied path in the config's node map. They
 * fall back to a built-in EndPointerNode constant when the map is null or the entry is empty. The
 * only shared state is the config held by GlobalReferenceEngine, which is fetched again on every
 * call, so URLs follow any later change to it.
 */
package com.next.api;

import com.next.api.models.NextAppConfig;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.EncryptionHandler;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.GlobalReferenceEngine;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils;

import java.util.Map;

/**
 * This class builds the end pointer urls (nodes) by decoding the stored end pointer data
 * and joining it to the node prefix or the API base url.
 */
public class NodeInterceptor {


    /**
     * Returns the decoded server prefix that most getters join in front of their path; with no
     * config the empty string makes callers return the bare decoded path.
     */
    private static String getNodePrefix() {
        NextAppConfig appConfig = GlobalReferenceEngine.getNextAppConfig();
        /*
           if appConfig is null the server prefix details are not present.
         */
        if (appConfig == null) {
            return "";
        }
        // The stored prefix is decoded twice, the same way as every path, so a value saved in the
        // config must be encoded twice to come out readable here.
        final String serverUrl = EncryptionHandler.decode(EncryptionHandler.decode(appConfig.getPrefixNode()));

        //A non-empty server url always ends with '/'.
        return !Utils.isNullOrEmpty(serverUrl) ? serverUrl.endsWith("/") ? serverUrl : serverUrl.concat("/") : serverUrl;
    }

    /**
     * Returns the config's map of server-supplied paths, keyed by short ids such as "s1" or "t1",
     * or null when no config is loaded; callers read null as "use the built-in path".
     */
    private static Map<String, String> getNodeParams() {
        NextAppConfig appConfig = GlobalReferenceEngine.getNextAppConfig();
        /*
           if appConfig is null the server node details are not present.
         */
        if (appConfig == null) {
            return null;
        }
        return appConfig.getNodes();
    }

    /*
        get the search RC details.
     */
    public static String getSearchRc() {
        // Has no map lookup, so only the built-in constant can supply this path, while the prefix
        // can still change through the config.
        return getNodePrefix().concat(EncryptionHandler.decode(EncryptionHandler.decode(EndPointerNode.SEARCH_RC)));
    }

    /*
       get the view document info.
    */
    public static String getViewDocInfo() {

        final Map<String, String> params = getNodeParams();
        // With no config, getNodePrefix also yields an empty string, so the result here is just
        // the decoded built-in path.
        if (params == null) {
            return getNodePrefix().concat(EncryptionHandler.decode(EncryptionHandler.decode(EndPointerNode.VIEW_DOC_INFO)));
        }

        // The "s1" entry is expected in the same twice-encoded form as the constants, since it
        // goes through the same two decode calls below.
        final String encodedNode = params.get("s1");
        //If the data from server is null or empty then send the hard code value.

        if (Utils.isNullOrEmpty(encodedNode)) {
            return getNodePrefix().concat(EncryptionHandler.decode(EncryptionHandler.decode(EndPointerNode.VIEW_DOC_INFO)));
        }

        // A non-empty server entry always wins over the built-in constant.
        return getNodePrefix().concat(EncryptionHandler.decode(EncryptionHandler.decode(encodedNode)));

    }


    /*
       get the valid RC details.
    */
    public static String getValidRc() {
        return getNodePrefix().concat(EncryptionHandler.decode(EncryptionHandler.decode(EndPointerNode.VALID_RC)));
    }



    /*
       get the virtual RC details.
    */
    public static String getVirtualRc() {
        return getNodePrefix().concat(EncryptionHandler.decode(EncryptionHandler.decode(EndPointerNode.VIRTUAL_RC)));
    }


    public static String getUserLogout() {
        return getNodePrefix().concat(EncryptionHandler.decode(EncryptionHandler.decode(EndPointerNode.USER_LOGOUT)));
    }


    public static String getToken() {

        final Map<String, String> params = getNodeParams();
        if (params == null) {
            return getNodePrefix().concat(EncryptionHandler.decode(EncryptionHandler.decode(EndPointerNode.TOKEN)));

        }

        // Same three-way choice as getViewDocInfo: no map, then an empty "t1" entry, each fall
        // back to the constant, and otherwise the server path is used.
        final String url = params.get("t1");
        if (Utils.isNullOrEmpty(url))
            return getNodePrefix().concat(EncryptionHandler.decode(EncryptionHandler.decode(EndPointerNode.TOKEN)));

        return getNodePrefix().concat(EncryptionHandler.decode(EncryptionHandler.decode(url)));

    }

    public static String getCToken() {

        final Map<String, String> params = getNodeParams();
        if (params == null) {
            return getNodePrefix().concat(EncryptionHandler.decode(EncryptionHandler.decode(EndPointerNode.C_TOKEN)));

        }

        // The "ct1" key overrides this path independently of the "t1" token path above.
        final String url = params.get("ct1");
        if (Utils.isNullOrEmpty(url))
            return getNodePrefix().concat(EncryptionHandler.decode(EncryptionHandler.decode(EndPointerNode.C_TOKEN)));

        return getNodePrefix().concat(EncryptionHandler.decode(EncryptionHandler.decode(url)));

    }

    public static String getCtzUser() {

        final Map<String, String> params = getNodeParams();
        if (params == null) {
            return getNodePrefix().concat(EncryptionHandler.decode(EncryptionHandler.decode(EndPointerNode.CTZ_USER)));

        }

        // The "v1" key only affects getCtzUser; getCtzUserDetail below stays fixed to its
        // constant.
        final String url = params.get("v1");
        if (Utils.isNullOrEmpty(url))
            return getNodePrefix().concat(EncryptionHandler.decode(EncryptionHandler.decode(EndPointerNode.CTZ_USER)));

        return getNodePrefix().concat(EncryptionHandler.decode(EncryptionHandler.decode(url)));

    }

    public static String getCtzUserOld() {

        final Map<String, String> params = getNodeParams();
        if (params == null) {
            return getNodePrefix().concat(EncryptionHandler.decode(EncryptionHandler.decode(EndPointerNode.CTZ_USER_OLD)));

        }

        // "v1_0" is a separate key, so the server can change this path without affecting the "v1"
        // path.
        final String url = params.get("v1_0");
        if (Utils.isNullOrEmpty(url))
            return getNodePrefix().concat(EncryptionHandler.decode(EncryptionHandler.decode(EndPointerNode.CTZ_USER_OLD)));

        return getNodePrefix().concat(EncryptionHandler.decode(EncryptionHandler.decode(url)));

    }



    /*
     get the citizen user details
  */

    public static String getCtzUserDetail() {
        return getNodePrefix().concat(EncryptionHandler.decode(EncryptionHandler.decode(EndPointerNode.CTZ_USR_DETAIL)));
    }


    /*
      get the citizen update user details
   */
    public static String getUpdateCtzUserDetail() {
        return getNodePrefix().concat(EncryptionHandler.decode(EncryptionHandler.decode(EndPointerNode.UPD_CTZ_USR_DETAIL)));
    }

    /*
        USer login
     */
    public static String getUserLogin() {
         // Fixed-path getters like this one follow the config prefix but ignore the node map.
         return getNodePrefix().concat(EncryptionHandler.decode(EncryptionHandler.decode(EndPointerNode.USR_LOGIN)));
    }


    public static String getVirtualDocs() {
        return getNodePrefix().concat(EncryptionHandler.decode(EncryptionHandler.decode(EndPointerNode.VIRTUAL_DOCS)));
    }


    public static String getSendSms() {
        return getNodePrefix().concat(EncryptionHandler.decode(EncryptionHandler.decode(EndPointerNode.SEND_SMS)));
    }

    public static String getReSendSms() {
        return getNodePrefix().concat(EncryptionHandler.decode(EncryptionHandler.decode(EndPointerNode.RE_SEND_SMS)));
    }

    public static String getValidSms() {
        return getNodePrefix().concat(EncryptionHandler.decode(EncryptionHandler.decode(EndPointerNode.VALID_SMS)));
    }


    /*
      Fetch the challan details
   */
    public static String getChallanDetails() {
        return getNodePrefix().concat(EncryptionHandler.decode(EncryptionHandler.decode(EndPointerNode.CHALLAN_DETAILS)));
    }


    /*
        Get the challan list details
     */
    public static String getChallanList() {
        return getNodePrefix().concat(EncryptionHandler.decode(EncryptionHandler.decode(EndPointerNode.CHALLAN_LIST)));
    }


    /*
    Fetch the challan pdf details
 */
    public static String getChallanPdfDetails() {
        return getNodePrefix().concat(EncryptionHandler.decode(EncryptionHandler.decode(EndPointerNode.CHALLAN_PDF_DETAILS)));
    }

    /**
     * This getter and the five below it use the API base url instead of the node prefix, so the
     * config's prefix node and node map have no effect on them.
     */
    public static String getCompileVehicleData() {
        return GlobalReferenceEngine.prependAPIBaseUrl(EncryptionHandler.decode(EncryptionHandler.decode(EndPointerNode.COMPILE_VEHICLE_DATA)));
    }

    public static String getPushUserData() {
        return GlobalReferenceEngine.prependAPIBaseUrl(EncryptionHandler.decode(EncryptionHandler.decode(EndPointerNode.PUSH_USER_DATA)));
    }

    public static String getPushDocsData() {
        return GlobalReferenceEngine.prependAPIBaseUrl(EncryptionHandler.decode(EncryptionHandler.decode(EndPointerNode.PUSH_DOCS_DATA)));
    }


    /*
        Store the challan data
     */
    public static String getCompileChallanData() {
        // Like the other base-url getters, the decoded constant is passed whole to
        // prependAPIBaseUrl, which decides how the two parts are joined.
        return GlobalReferenceEngine.prependAPIBaseUrl(EncryptionHandler.decode(EncryptionHandler.decode(EndPointerNode.COMPILE_CHALLAN_DATA)));
    }

    /*
        Use to save the EC No
     */
    public static String getSaveEcNo() {
        return GlobalReferenceEngine.prependAPIBaseUrl(EncryptionHandler.decode(EncryptionHandler.decode(EndPointerNode.SAVE_EC_NO)));
    }

    /*
       Use to save the virtual data
    */
    public static String getSaveVirtualData() {
        // Changing this path means changing the constant itself; there is no server override for
        // base-url endpoints.
        return GlobalReferenceEngine.prependAPIBaseUrl(EncryptionHandler.decode(EncryptionHandler.decode(EndPointerNode.SAVE_VIRTUAL_DATA)));
    }
}
