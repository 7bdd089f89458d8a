/*
 * Part of the stand-in for the app's own API server (see ApiServer): the app's own login (OTPs it
 * issues and checks, registration, pushed user data).
 */
package apiserver;

import static apiserver.ApiServer.data;
import static apiserver.ApiServer.json;
import static apiserver.ApiServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The login API: OTPs it sends (to no phone: tests read them from ApiServer.getIssuedOtp), checks
 * and spends; users, their ids and tokens; the daily OTP and search limits. Success answers hide
 * their JSON as "data", AES-encrypted with the MD5 of the request's "param" followed by the
 * answer's "param"; error answers are {status:"error", msg, data:[]}.
 */
class UserApi {

    static final int OTP_SENDS_PER_DAY = 3;
    static final int SEARCHES_PER_DAY = 20;

    final Map<String, String> otps = new ConcurrentHashMap<>();
    private final Map<String, Integer> dailyCounts = new ConcurrentHashMap<>();
    private final Map<String, String> userIds = new ConcurrentHashMap<>();
    private final Set<String> registered = ConcurrentHashMap.newKeySet();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    UserApi() {
        for (JsonElement mobile : data("users.json").getAsJsonArray("registered")) registered.add(mobile.getAsString());
    }

    void register(ApiServer server) {
        server.on("api/user/send-otp", this::sendOtp);
        server.on("api/user/verify-otp", request -> verifyOtp(request, false));
        server.on("api/user/register/verify-otp", request -> verifyOtp(request, true));
        server.on("api/user/update-info", this::updateInfo);
        server.on("api/user/push-data", this::pushData);
    }

    /** The mobile number a token was issued to, or null. */
    String userOf(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** Counts one vehicle search for the token; false once today's limit is used up. */
    boolean countSearch(String token) {
        return countToday("search:" + token) <= SEARCHES_PER_DAY;
    }

    private int countToday(String key) {
        return dailyCounts.merge(key + ":" + LocalDate.now(), 1, Integer::sum);
    }

    private ApiServer.Reply sendOtp(ApiServer.Request request) throws Exception {
        String mobile = request.str("mobileNumber");
        if (!mobile.matches("[6-9]\\d{9}")) return error(400, "Please enter a valid mobile number.");
        if (countToday("otp:" + mobile) > OTP_SENDS_PER_DAY) {
            return error(429, "You have reached the maximum OTP limit for today. Please try again tomorrow.");
        }
        String otp = String.valueOf(100000 + random.nextInt(900000));
        otps.put(mobile, otp);
        return secret(request, obj("status", "success", "msg", "OTP sent successfully.", "is_register", !registered.contains(mobile)));
    }

    private ApiServer.Reply verifyOtp(ApiServer.Request request, boolean register) throws Exception {
        String mobile = request.str("mobileNumber");
        if (request.str("otp").isEmpty() || !request.str("otp").equals(otps.get(mobile))) {
            return error(400, "Invalid OTP. Please try again.");
        }
        if (!register && !registered.contains(mobile)) return error(404, "Mobile number is not registered. Please sign up.");
        otps.remove(mobile);
        if (register) {
            String userId = userIds.computeIfAbsent(mobile, m -> UUID.randomUUID().toString());
            return secret(request, obj("status", "success", "msg", "OTP verify successfully.", "userId", userId));
        }
        return secret(request, obj("status", "success", "msg", "Login Successfully.", "user_info", userInfo(mobile)));
    }

    private ApiServer.Reply updateInfo(ApiServer.Request request) throws Exception {
        String mobile = request.str("mobileNumber");
        if (request.str("userId").isEmpty() || !request.str("userId").equals(userIds.get(mobile))) {
            return error(400, "Invalid user details.");
        }
        registered.add(mobile);
        return secret(request, obj("status", "success", "msg", "Details updated successfully.", "user_info", userInfo(mobile)));
    }

    private ApiServer.Reply pushData(ApiServer.Request request) {
        String mobile = userOf(request.str("token"));
        if (mobile == null || !mobile.equals(request.str("mobileNumber"))) {
            return ApiServer.envelope(401, "Session Timeout Please Login.", null);
        }
        return ApiServer.envelope(200, request.flag("is_register") ? "User registered." : "User data saved.", null);
    }

    private JsonObject userInfo(String mobile) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, mobile);
        return obj("token", token, "mobile_number", mobile);
    }

    private ApiServer.Reply secret(ApiServer.Request request, JsonObject payload) throws Exception {
        if (request.str("param").isEmpty()) return error(400, "Invalid request.");
        String param = String.valueOf(100000 + random.nextInt(900000));
        String data = ApiServer.encrypt(payload.toString(), ApiServer.md5(request.str("param") + param));
        return json(200, obj("status", "success", "data", data, "param", param));
    }

    private static ApiServer.Reply error(int status, String message) {
        JsonObject body = obj("status", "error", "msg", message);
        body.add("data", new JsonArray());
        return json(status, body);
    }
}
