package com.next.api;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.ChallanDetailsResponse;
import com.next.api.models.NextAppConfig;
import com.next.api.response.ChallanDetailsResult;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * A number's challans and a challan's receipts on the Next portal. The list (by RC or DL number,
 * as searchType says) is sent on to the app's own API and answered as the app's
 * ChallanDetailsResponse over the response it refreshes, so that one's owner card and payment
 * link stay; a receipt comes as the challan's PDF and payment receipt links. Errors carry the
 * portal's event code and message.
 */
public class NextChallanApiRequest {

    public interface NextChallanApiRequestCallback {
        void onRequestSuccess(ChallanDetailsResponse response);

        void onRequestError(String errorCode, String errorMessage, ChallanDetailsResponse response);

        void onReceiptSuccess(ChallanDetailsResult result);
    }

    public static void tryChallanData(Activity activity, NextAppConfig nextAppConfig, String registrationNo, String mobileNumber, int recordId,
                                      String customerToken, String deviceId, String searchType, ChallanDetailsResponse data,
                                      NextChallanApiRequestCallback callback) {
        Map<String, Object> params = NextApiRequest.session(registrationNo, mobileNumber, recordId, customerToken, deviceId, "searchType", searchType);
        request(activity, NodeInterceptor.getChallanList(), params, false, data, callback, body -> {
            Map<String, Object> compile = new HashMap<>();
            compile.put("registrationNo", registrationNo);
            compile.put("details", body);
            NextApiRequest.post(activity, NodeInterceptor.getCompileChallanData(), compile, false, (code, message, saved) -> {
            });
            Gson gson = new Gson();
            JsonObject merged = data == null ? new JsonObject() : gson.toJsonTree(data).getAsJsonObject();
            JsonParser.parseString(body.toString()).getAsJsonObject().entrySet().forEach(entry -> merged.add(entry.getKey(), entry.getValue()));
            callback.onRequestSuccess(gson.fromJson(merged, ChallanDetailsResponse.class));
        });
    }

    /**
     * receiptType "CR" (challan PDF) or "PR" (payment receipt) narrows the answer; empty asks for
     * both.
     */
    public static void tryReceiptData(Activity activity, NextAppConfig nextAppConfig, String registrationNo, String mobileNumber, int recordId,
                                      String customerToken, String deviceId, String searchType, String receiptType, String challanNo,
                                      ChallanDetailsResponse data, NextChallanApiRequestCallback callback) {
        Map<String, Object> params = NextApiRequest.session(registrationNo, mobileNumber, recordId, customerToken, deviceId,
                "searchType", searchType, "receiptType", receiptType, "challanNo", challanNo);
        request(activity, NodeInterceptor.getChallanPdfDetails(), params, true, data, callback,
                body -> callback.onReceiptSuccess(new Gson().fromJson(body.toString(), ChallanDetailsResult.class)));
    }

    private static void request(Activity activity, String url, Map<String, Object> params, boolean showProgress, ChallanDetailsResponse data,
                                NextChallanApiRequestCallback callback, Consumer<JSONObject> onSuccess) {
        NextApiRequest.post(activity, url, params, showProgress, (code, message, body) -> {
            if (NextApiRequest.OK.equals(code)) {
                onSuccess.accept(body);
            } else {
                callback.onRequestError(code, message, data);
            }
        });
    }
}
