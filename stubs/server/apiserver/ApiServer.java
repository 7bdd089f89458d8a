package apiserver;

/*
 * STAND-IN for the app's own API server (the "api_base_url" setting; everything TaskHandler and
 * com.example.api.UrlInterceptor call), which can't be had here. A small working replacement on
 * the JDK's com.sun.net.httpserver, run in-process by the tests and the start; it answers from
 * the JSON files in stubs/server-data (class path "server-data/").
 *
 * Every path takes a POST with a JSON body (the app adds its device params) and the app's headers;
 * "salt" + "auth" must decrypt (AES, key = MD5 hex of the salt) to the user token or "", else 401.
 * Answers are {statusCode, statusMessage, data} with the HTTP status = statusCode (a miss is 404,
 * a bad value 400), except where noted. An unknown path gets a plain-text 404 "Not Found".
 *
 *   path                          body params                        answer (datamodels class)
 *   api/init                      -                                  InitDataResponse + "config": remote config
 *                                                                    (GlobalReferenceEngine field names; appUpdate
 *                                                                    and serverMaintenance ask for no prompt; a run
 *                                                                    turns one on in init.json or in startConfig)
 *   api/vehicle/details           registrationNo [, refreshData, webServer, isMultiInsurance]
 *                                 [, mobileNumber, userToken: logged-in lookup, full owner name;
 *                                 401 "Session Timeout Please Login.", 429 daily limit]
 *                                                                    VehicleDetailsResponse ("details")
 *   api/challans                  registrationNo | dlNo              ChallanDetailsResponse ("details", "ownerData")
 *   api/license                   dlNo, dob (dd-MM-yyyy)             {data: LicenseDetails}; a miss has isEmptyResponse
 *   api/fuel/cities               [stateId]                          FuelCityResponse
 *   api/fuel/prices               cityId                             FuelPricesResponse
 *   api/rto/questions             stateId, locale                    RTOQuestionResponse
 *   api/rto/practice              stateId, locale                    PracticeQuestionResponse (a shuffled set)
 *   api/rto/signals               stateId, locale                    TrafficSignalResponse
 *   api/rto/offices               stateId                            RTOInformationResponse
 *   api/rto/driving-schools       stateId                            DrivingSchoolsResponse
 *   api/rto/fines                 [stateId]                          FinesResponse
 *   api/cars|bikes/brands         -                                  {data: [CarBrand | BikeBrand]}
 *   api/cars|bikes/models         brandId | priceRange ("Under 5 Lakh", "5 - 10 Lakh", "Above 1 Crore")
 *                                                                    {data: [CarModel | BikeModel]} (no variants)
 *   api/cars|bikes/model          modelId                            Car/BikeModelDetailsResponse ("details")
 *   api/cars|bikes/variant        variantId                          {data: Car/BikeVariant + modelId, modelName, brandName}
 *   api/cars|bikes/compare        modelIds (array or "1,2")          {data: [models with variants]}
 *   api/cars|bikes/dealers        brandId [, cityId]                 {data: [{name, address, phone, city, cityId,
 *   api/cars|bikes/service-centres  brandId [, cityId]                        brandId, brandName, kind}]}
 *   api/cars|bikes/offers         [brandId, modelId]                 {data: [{title, description, validUpto, brandId,
 *                                                                    modelId, brandName, modelName}]} (current only)
 *   api/popular                   type (CAR | BIKE)                  PopularCarBikeResponse
 *   api/resale/data               type [, brandId, modelId]          ResaleValueVehicleDataResponse
 *   api/resale/valuation          type, modelId, year, kmDriven ("20000-40000") [, variantId]
 *                                                                    VehicleValuationDataResponse (computed)
 *   api/user/send-otp             mobileNumber, param                SendOtpResponse; is_register inside
 *   api/user/verify-otp           mobileNumber, otp, param           VerifyOtpResponse ("Login Successfully.")
 *   api/user/register/verify-otp  mobileNumber, otp, param           VerifyOtpResponse ("OTP verify successfully.")
 *   api/user/update-info          mobileNumber, userId, param        UpdateInfoResponse
 *     (login answers: {status, data, param}, data encrypted as EncryptionManager.decryptNew reads it;
 *      errors {status:"error", msg, data:[]}; 3 OTPs per number a day)
 *   api/user/push-data            mobileNumber, token [, is_register]  PushUserDataResponse
 *   api/log/vehicle | license | dealer-enquiry   registrationNo | licenseNo | mobileNumber, ...  {statusCode}
 *   api/ping                      -                                  {data: {ip, city, region, zip}}
 *   api/next/...                  where the app sends the Next portal's results: see NextApi
 *
 * NextApi also serves the Next portal's stand-in (next/...) and the third-party library's source
 * (thirdparty/vehicle); those take no app headers.
 */

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ApiServer {

    /** One endpoint: turns a request into an answer. */
    interface Endpoint {
        Reply answer(Request request) throws Exception;
    }

    static class Reply {
        final int status;
        final String body;

        Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    /** A request's JSON body and the user token its auth header carries ("" for none). */
    static class Request {
        final JsonObject body;
        final String token;
        final String ip;

        Request(JsonObject body, String token, String ip) {
            this.body = body;
            this.token = token;
            this.ip = ip;
        }

        String str(String key) {
            JsonElement value = body.get(key);
            return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
        }

        boolean flag(String key) {
            return "true".equalsIgnoreCase(str(key));
        }
    }

    private final HttpServer server;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    final UserApi users = new UserApi();
    /** Values that api/init's "config" takes in place of init.json's (e.g. serverMaintenance). */
    public final JsonObject startConfig = new JsonObject();
    private final NextApi next;

    private ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "api-server");
            thread.setDaemon(true);
            return thread;
        }));
        AutoApi auto = new AutoApi();
        JsonObject states = data("states.json");
        users.register(this);
        auto.register(this);
        RegistryApi registry = new RegistryApi(users, auto);
        registry.register(this);
        next = new NextApi(registry);
        next.register(this);
        new RtoFuelApi(auto, states).register(this);
        on("api/ping", request -> {
            JsonObject place = states.getAsJsonObject("ipLocations").getAsJsonObject(request.ip);
            place = place == null ? null : place.deepCopy();
            if (place == null) return envelope(404, "No location found for " + request.ip + ".", null);
            place.addProperty("ip", request.ip);
            return ok(place);
        });
    }

    public static ApiServer start(int port) throws IOException {
        ApiServer apiServer = new ApiServer(port);
        apiServer.server.start();
        return apiServer;
    }

    public void stop() {
        server.stop(0);
    }

    /** The OTP last sent to the number and not yet used, or null. */
    public String getIssuedOtp(String mobileNumber) {
        return users.otps.get(mobileNumber);
    }

    /** The Next portal's code last sent to the number and not yet used, or null. */
    public String getIssuedPortalOtp(String mobileNumber) {
        return next.otps.get(mobileNumber);
    }

    /** The last body the app sent to api/next/{path}, or null. */
    public String getNextPush(String path) {
        return next.pushes.get(path);
    }

    void on(String path, Endpoint endpoint) {
        endpoints.put("/" + path, endpoint);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String path = exchange.getRequestURI().getPath();
            Endpoint endpoint = endpoints.get(path);
            String token = decryptAuth(exchange.getRequestHeaders().getFirst("salt"), exchange.getRequestHeaders().getFirst("auth"));
            if (endpoint == null) {
                reply = new Reply(404, "Not Found");
            } else if (token == null && !path.startsWith("/next/") && !path.startsWith("/thirdparty/")) {
                reply = envelope(401, "Unauthorized request.", null);
            } else {
                String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JsonElement body = text.isBlank() ? new JsonObject() : JsonParser.parseString(text);
                reply = endpoint.answer(new Request(body.getAsJsonObject(), token, exchange.getRemoteAddress().getAddress().getHostAddress()));
            }
        } catch (Exception e) {
            reply = envelope(500, "Internal server error: " + e, null);
        }
        byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.body.startsWith("{") ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- helpers shared by the endpoint groups ----

    static Reply json(int status, JsonObject body) {
        return new Reply(status, body.toString());
    }

    static Reply envelope(int statusCode, String message, JsonElement data) {
        return envelope(statusCode, message, "data", data);
    }

    /** {statusCode, statusMessage, key: data}, with statusCode as the HTTP status. */
    static Reply envelope(int statusCode, String message, String key, JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("statusCode", statusCode);
        body.addProperty("statusMessage", message);
        body.add(key, data == null ? JsonNull.INSTANCE : data);
        return json(statusCode, body);
    }

    static Reply ok(JsonElement data) {
        return envelope(200, "Success", data);
    }

    static JsonObject obj(Object... keysAndValues) {
        return new Gson().toJsonTree(map(keysAndValues)).getAsJsonObject();
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new java.util.LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    /** A data file of stubs/server-data. */
    static JsonObject data(String name) {
        try (InputStream in = ApiServer.class.getClassLoader().getResourceAsStream("server-data/" + name)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonArray filter(JsonArray items, Predicate<JsonObject> keep) {
        JsonArray out = new JsonArray();
        for (JsonElement item : items) if (keep.test(item.getAsJsonObject())) out.add(item.deepCopy());
        return out;
    }

    static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement item : items) {
            JsonElement field = item.getAsJsonObject().get(key);
            if (field != null && !field.isJsonNull() && field.getAsString().equalsIgnoreCase(value)) return item.getAsJsonObject().deepCopy();
        }
        return null;
    }

    static String text(JsonObject item, String key) {
        JsonElement field = item.get(key);
        return field == null || field.isJsonNull() ? "" : field.getAsString();
    }

    // ---- the protocol's hidden values (the app's Utils.encryptStr and EncryptionManager.decryptNew) ----

    static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    static String encrypt(String text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** The token the auth header hides, or null when it is missing or doesn't decrypt. */
    private static String decryptAuth(String salt, String auth) {
        if (salt == null || auth == null || auth.isEmpty()) return null;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(md5(salt).getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(auth)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
