package com.next.api;

import android.app.Activity;

import com.google.gson.Gson;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.VehicleDetailsResponse;
import com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.TaskHandler;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.EncryptionHandler;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.PreferencesHelper;
import com.next.api.models.NextAppConfig;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A vehicle's documents on the Next portal: the engine/chassis check, the OTP that follows it and
 * the documents themselves, which the app's own API keeps and answers as the app's record. Errors
 * carry the portal's event code; routed codes (NextApiRequest.ROUTED_CODES) come with an empty
 * message, others with the portal's. A "DASHBOARD" answer (OTP due) is reported once the OTP is
 * sent, its id kept in PreferencesHelper.
 */
public class NextRxApiRequest {

    public interface NextRxApiRequestCallback {
        void onRxSuccess(VehicleDetailsResponse vehicleDetailsResponse);

        void onRxError(String eventCode, String message, VehicleDetailsResponse vehicleDetailsResponse);
    }

    /**
     * The documents, once the account holds them; else INSUFFICIENT_DATA (engine/chassis check due)
     * or DASHBOARD (OTP due).
     */
    public static void tryVirtualDocs(Activity activity, NextAppConfig nextAppConfig, String registrationNo, String mobileNumber, int recordId,
                                      String customerToken, String deviceId, VehicleDetailsResponse data, NextRxApiRequestCallback callback) {
        Map<String, Object> params = NextApiRequest.session(registrationNo, mobileNumber, recordId, customerToken, deviceId);
        NextApiRequest.post(activity, NodeInterceptor.getVirtualDocs(), params, false,
                (code, message, body) -> answer(activity, NodeInterceptor.getSaveVirtualData(), params, code, message, body, data, callback));
    }

    /**
     * A matching pair is kept by the app's API (as the records' ecNo) and answered with DASHBOARD.
     */
    public static void tryValidateRc(Activity activity, NextAppConfig nextAppConfig, String registrationNo, String mobileNumber, int recordId,
                                     String customerToken, String chassisNo, String engineNo, String deviceId, VehicleDetailsResponse data,
                                     NextRxApiRequestCallback callback) {
        Map<String, Object> params = NextApiRequest.session(registrationNo, mobileNumber, recordId, customerToken, deviceId,
                "chassisNo", chassisNo, "engineNo", engineNo);
        NextApiRequest.post(activity, NodeInterceptor.getValidRc(), params, false, (code, message, body) -> {
            if (code.equals(NextApiRequest.OK) || code.equals("DASHBOARD")) {
                Map<String, Object> ecNo = new HashMap<>();
                ecNo.put("registrationNo", registrationNo);
                ecNo.put("ecNo", EncryptionHandler.encode(engineNo + "#" + chassisNo));
                NextApiRequest.post(activity, NodeInterceptor.getSaveEcNo(), ecNo, false, (saveCode, saveMessage, saved) -> {
                });
            }
            answer(activity, NodeInterceptor.getPushDocsData(), params, code, message, body, data, callback);
        });
    }

    /**
     * Sends the last OTP again (a new code under the kept OTP id); success hands data back.
     */
    public static void trySendOtp(Activity activity, NextAppConfig nextAppConfig, String registrationNo, String mobileNumber, int recordId,
                                  String customerToken, String deviceId, VehicleDetailsResponse data, NextRxApiRequestCallback callback) {
        Map<String, Object> params = NextApiRequest.session(registrationNo, mobileNumber, recordId, customerToken, deviceId,
                "otpId", PreferencesHelper.getNextLastOtpId());
        sendOtp(activity, NodeInterceptor.getReSendSms(), params, data, callback, () -> callback.onRxSuccess(data));
    }

    /**
     * A right OTP gives the account the documents, pushed to the app's API and answered as its
     * record.
     */
    public static void tryVerifyOtp(Activity activity, NextAppConfig nextAppConfig, String registrationNo, String mobileNumber, int recordId,
                                    String customerToken, String deviceId, String otpId, String otp, VehicleDetailsResponse data,
                                    NextRxApiRequestCallback callback) {
        Map<String, Object> params = NextApiRequest.session(registrationNo, mobileNumber, recordId, customerToken, deviceId,
                "otpId", otpId, "otp", otp);
        NextApiRequest.post(activity, NodeInterceptor.getValidSms(), params, false,
                (code, message, body) -> answer(activity, NodeInterceptor.getPushDocsData(), params, code, message, body, data, callback));
    }

    private static void answer(Activity activity, String saveUrl, Map<String, Object> params, String code, String message, JSONObject body,
                               VehicleDetailsResponse data, NextRxApiRequestCallback callback) {
        if (code.equals(NextApiRequest.OK)) {
            // A record handed on with insurance partners (the multi-insurance page) gets them again.
            boolean multiInsurance = data != null && data.getDetails() != null && data.getDetails().getInsurancePartners() != null;
            NextApiRequest.compile(activity, saveUrl, (String) params.get("registrationNo"), body, multiInsurance, new TaskHandler.ResponseHandler<JSONObject>() {
                @Override
                public void onError(String errorMessage) {
                    callback.onRxError("ERROR", errorMessage, data);
                }

                @Override
                public void onResponse(JSONObject response) {
                    callback.onRxSuccess(new Gson().fromJson(response.toString(), VehicleDetailsResponse.class));
                }
            });
        } else if (code.equals("DASHBOARD")) {
            sendOtp(activity, NodeInterceptor.getSendSms(), params, data, callback, () -> callback.onRxError(code, "", data));
        } else {
            fail(code, message, data, callback);
        }
    }

    private static void fail(String code, String message, VehicleDetailsResponse data, NextRxApiRequestCallback callback) {
        callback.onRxError(code, NextApiRequest.ROUTED_CODES.contains(code) ? "" : message, data);
    }

    private static void sendOtp(Activity activity, String url, Map<String, Object> params, VehicleDetailsResponse data,
                                NextRxApiRequestCallback callback, Runnable onSent) {
        NextApiRequest.post(activity, url, params, false, (code, message, body) -> {
            if (code.equals(NextApiRequest.OK)) {
                PreferencesHelper.setNextLastOtpId(body.optString("otpId"));
                onSent.run();
            } else {
                fail(code, message, data, callback);
            }
        });
    }
}
