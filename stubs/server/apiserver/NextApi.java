package apiserver;

/*
 * STAND-IN for the "Next" document portal behind com.next.api (sign-in, OTPs by SMS, the
 * engine/chassis check, a vehicle's documents), a sign-in service that can't be had here: a plain
 * replacement under its own path prefix "next/" (the start data's nextAppConfig.prefixNode, Base64
 * twice), taking no app headers. It holds the accounts and portal-only vehicles of next.json and
 * reads the others from vehicles.json; its OTPs go to no phone (tests read them from
 * ApiServer.getIssuedPortalOtp). Every answer is HTTP 200 {code, message, data}, code "OK" or an
 * event code.
 *
 *   path after next/                 body params                           OK data / other codes
 *   citizen/user, v2/citizen/user,   mobileNumber, deviceId                {otpId} of a sign-in OTP
 *   citizen/user-old                                                       / NOT_REGISTERED, ACCOUNT_DEACTIVATED
 *   user/login                       mobileNumber, deviceId,               {recordId, customerToken, mobileNumber, name}
 *                                    otpId + otp | mpin                    / INVALID_OTP, INVALID_MPIN, NOT_REGISTERED,
 *                                                                          the account's status for an MPIN (ACCOUNT_DEACTIVATED
 *                                                                          also for an OTP): LOGIN_MPIN_EXPIRED, MPIN_CHANGED
 *   The rest need the session, mobileNumber + recordId + customerToken + deviceId, else LOGOUT with
 *   the logged-out message (NextApiPrompt.errorPrompt and the start data's errorPrompt, Base64 once);
 *   those with a registrationNo answer RECORD_NOT_FOUND for a vehicle the portal lacks.
 *   user/logout                      -                                     {}
 *   rc/search                        registrationNo                        the record, owner name masked
 *   docs/virtual                     registrationNo                        the full record if the account holds it
 *                                                                          / INSUFFICIENT_DATA (engine/chassis due), DASHBOARD (OTP due)
 *   rc/validate                      registrationNo, engineNo, chassisNo   DASHBOARD when both match / INVALID_DATA
 *   sms/send                         registrationNo                        {otpId} / INSUFFICIENT_DATA before the check
 *   sms/resend                       otpId                                 {otpId}, a new code / OTP_EXPIRED
 *   sms/validate                     registrationNo, otpId, otp            the full record, now held / INVALID_OTP
 *   challan/list                     registrationNo (an RC, or a DL        the number's challans as api/challans answers them,
 *                                    number with searchType "DL")          without ownerData / RECORD_NOT_FOUND
 *   challan/pdf                      challanNo [, receiptType CR | PR]     {pdf_url, receipt_url once paid}, or the one asked
 *                                                                          for / RECORD_NOT_FOUND
 *
 * Where the app sends the portal's results, on its own API (api/next/..., the app's headers,
 * ApiServer's envelope): vehicle/compile, docs/push, virtual/save (registrationNo, details
 * [, isMultiInsurance]) answer the record as VehicleDetailsResponse; ec-no, user/push,
 * challan/compile keep the body and answer 200. The last body per path: ApiServer.getNextPush.
 *
 * thirdparty/vehicle (registrationNo; no app headers): the source of the third-party library's
 * stand-in (stubs/lib/com/thirdparty/api), answering VehicleDetailsResponse.
 */

import static apiserver.ApiServer.envelope;
import static apiserver.ApiServer.find;
import static apiserver.ApiServer.obj;
import static apiserver.ApiServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;

class NextApi {

    static final String LOGGED_OUT = "Your portal session has ended. Please sign in to the portal again.";

    private final RegistryApi registry;
    private final JsonObject data = ApiServer.data("next.json");
    private final JsonArray vehicles = ApiServer.data("vehicles.json").getAsJsonArray("vehicles");
    /** The last code sent to each mobile number; otpId -> {mobile, purpose, code}. */
    final Map<String, String> otps = new ConcurrentHashMap<>();
    private final Map<String, String[]> otpIds = new ConcurrentHashMap<>();
    /** customerToken -> "mobile|recordId|deviceId". */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** "mobile#regNo" past the engine/chassis check, and those whose documents the account holds. */
    private final Set<String> checked = ConcurrentHashMap.newKeySet();
    private final Set<String> held = ConcurrentHashMap.newKeySet();
    final Map<String, String> pushes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    NextApi(RegistryApi registry) {
        this.registry = registry;
        for (JsonElement account : data.getAsJsonArray("accounts")) {
            for (JsonElement regNo : account.getAsJsonObject().getAsJsonArray("vehicles")) {
                held.add(text(account.getAsJsonObject(), "mobileNumber") + "#" + regNo.getAsString());
            }
        }
    }

    void register(ApiServer server) {
        for (String node : new String[]{"citizen/user", "v2/citizen/user", "citizen/user-old"}) server.on("next/" + node, this::signInOtp);
        server.on("next/user/login", this::login);
        server.on("next/user/logout", request -> session(request, (key, raw) -> {
            sessions.remove(request.str("customerToken"));
            return ok(new JsonObject());
        }, false));
        server.on("next/rc/search", request -> session(request, (key, raw) -> {
            raw.addProperty("ownerName", text(raw, "ownerName").replaceAll("(?<=\\p{L})\\p{L}", "*"));
            return ok(raw);
        }, true));
        server.on("next/docs/virtual", request -> session(request, (key, raw) -> held.contains(key) ? ok(raw) : checked.contains(key)
                ? answer("DASHBOARD", "Enter the OTP sent to your mobile number.", null)
                : answer("INSUFFICIENT_DATA", "Verify the engine and chassis numbers of this vehicle first.", null), true));
        server.on("next/rc/validate", request -> session(request, (key, raw) -> {
            if (!text(raw, "engineNo").equalsIgnoreCase(request.str("engineNo")) || !text(raw, "chassisNo").equalsIgnoreCase(request.str("chassisNo"))) {
                return answer("INVALID_DATA", "The engine or chassis number does not match this vehicle.", null);
            }
            checked.add(key);
            return answer("DASHBOARD", "Verify with the OTP sent to your mobile number.", null);
        }, true));
        server.on("next/sms/send", request -> session(request, (key, raw) -> checked.contains(key)
                ? ok(obj("otpId", sendOtp(UUID.randomUUID().toString(), request.str("mobileNumber"), key)))
                : answer("INSUFFICIENT_DATA", "Verify the engine and chassis numbers of this vehicle first.", null), false));
        server.on("next/sms/resend", request -> session(request, (key, raw) -> {
            String[] otp = otpIds.get(request.str("otpId"));
            if (otp == null || !otp[0].equals(request.str("mobileNumber"))) return answer("OTP_EXPIRED", "This OTP has expired. Please start again.", null);
            return ok(obj("otpId", sendOtp(request.str("otpId"), otp[0], otp[1])));
        }, false));
        server.on("next/sms/validate", request -> session(request, (key, raw) -> {
            if (!spendOtp(request, key)) return answer("INVALID_OTP", "The OTP you entered is incorrect.", null);
            held.add(key);
            checked.remove(key);
            return ok(raw);
        }, true));
        server.on("next/challan/list", request -> session(request, (key, raw) -> {
            JsonObject body = registry.challans(RegistryApi.number(request.str("registrationNo")), request.str("searchType").equalsIgnoreCase("DL"));
            if (body == null) return answer("RECORD_NOT_FOUND", "No record found for " + request.str("registrationNo") + ".", null);
            body.remove("ownerData");
            return ok(body);
        }, false));
        server.on("next/challan/pdf", request -> session(request, (key, raw) -> {
            JsonObject receipts = registry.receipts(request.str("challanNo"), request.str("receiptType"));
            return receipts == null ? answer("RECORD_NOT_FOUND", "No challan found for " + request.str("challanNo") + ".", null) : ok(receipts);
        }, false));
        for (String path : new String[]{"vehicle/compile", "docs/push", "virtual/save"}) {
            server.on("api/next/" + path, request -> {
                pushes.put(path, request.body.toString());
                JsonElement details = request.body.get("details");
                if (details == null || !details.isJsonObject()) return envelope(400, "The vehicle details are missing.", "details", null);
                JsonObject vehicle = registry.compile(details.getAsJsonObject(), true);
                if (request.flag("isMultiInsurance")) vehicle.add("insurancePartners", registry.insurancePartners(text(vehicle, "registrationNo")));
                return envelope(200, "Success", "details", vehicle);
            });
        }
        for (String path : new String[]{"ec-no", "user/push", "challan/compile"}) {
            server.on("api/next/" + path, request -> {
                pushes.put(path, request.body.toString());
                return envelope(200, "Saved.", null);
            });
        }
        server.on("thirdparty/vehicle", request -> {
            String regNo = RegistryApi.number(request.str("registrationNo"));
            JsonObject vehicle = registry.vehicle(regNo, false);
            return vehicle == null ? envelope(404, "No record found for " + regNo + ".", "details", null) : envelope(200, "Success", "details", vehicle);
        });
    }

    private static ApiServer.Reply answer(String code, String message, JsonObject body) {
        JsonObject reply = obj("code", code, "message", message);
        reply.add("data", body);
        return ApiServer.json(200, reply);
    }

    private static ApiServer.Reply ok(JsonObject body) {
        return answer("OK", "Success", body);
    }

    private JsonObject account(String mobileNumber) {
        return find(data.getAsJsonArray("accounts"), "mobileNumber", mobileNumber);
    }

    private ApiServer.Reply signInOtp(ApiServer.Request request) {
        JsonObject account = account(request.str("mobileNumber"));
        if (account == null) return answer("NOT_REGISTERED", "No portal account is registered with this mobile number.", null);
        if (text(account, "status").equals("ACCOUNT_DEACTIVATED")) return answer("ACCOUNT_DEACTIVATED", text(account, "message"), null);
        return ok(obj("otpId", sendOtp(UUID.randomUUID().toString(), request.str("mobileNumber"), "sign-in")));
    }

    private ApiServer.Reply login(ApiServer.Request request) {
        String mobile = request.str("mobileNumber");
        JsonObject account = account(mobile);
        boolean mpin = request.body.has("mpin");
        String status = account == null ? "" : text(account, "status");
        if (account == null) return answer("NOT_REGISTERED", "No portal account is registered with this mobile number.", null);
        if (status.equals("ACCOUNT_DEACTIVATED") || mpin && !status.isEmpty()) return answer(status, text(account, "message"), null);
        if (mpin && !request.str("mpin").equals(text(account, "mpin"))) return answer("INVALID_MPIN", "The MPIN you entered is incorrect.", null);
        if (!mpin && !spendOtp(request, "sign-in")) return answer("INVALID_OTP", "The OTP you entered is incorrect.", null);
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, mobile + "|" + text(account, "recordId") + "|" + request.str("deviceId"));
        return ok(obj("recordId", account.get("recordId").getAsInt(), "customerToken", token, "mobileNumber", mobile, "name", text(account, "name")));
    }

    /**
     * Runs the node for a valid session with the key "mobile#regNo" and, where withVehicle, the
     * vehicle's raw record (a copy).
     */
    private ApiServer.Reply session(ApiServer.Request request, BiFunction<String, JsonObject, ApiServer.Reply> node, boolean withVehicle) {
        String session = sessions.get(request.str("customerToken"));
        if (session == null || !session.equals(request.str("mobileNumber") + "|" + request.str("recordId") + "|" + request.str("deviceId"))) {
            return answer("LOGOUT", LOGGED_OUT, null);
        }
        String regNo = RegistryApi.number(request.str("registrationNo"));
        JsonObject raw = find(data.getAsJsonArray("vehicles"), "registrationNo", regNo);
        if (raw == null) raw = find(vehicles, "registrationNo", regNo);
        if (withVehicle && raw == null) return answer("RECORD_NOT_FOUND", "No record found for " + regNo + ".", null);
        return node.apply(request.str("mobileNumber") + "#" + regNo, raw);
    }

    private String sendOtp(String otpId, String mobile, String purpose) {
        String code;
        do {
            code = String.valueOf(100000 + random.nextInt(900000));
        } while (code.equals(otps.get(mobile)));
        otpIds.put(otpId, new String[]{mobile, purpose, code});
        otps.put(mobile, code);
        return otpId;
    }

    /** Spends the request's otpId + otp when they were sent to its mobile number for the purpose. */
    private boolean spendOtp(ApiServer.Request request, String purpose) {
        String[] otp = otpIds.get(request.str("otpId"));
        if (otp == null || !otp[0].equals(request.str("mobileNumber")) || !otp[1].equals(purpose) || !otp[2].equals(request.str("otp"))) return false;
        otpIds.remove(request.str("otpId"));
        otps.remove(otp[0]);
        return true;
    }
}
