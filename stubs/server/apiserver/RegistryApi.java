/*
 * Part of the stand-in for the app's own API server (see ApiServer): vehicle registration details,
 * challans and licences.
 */
package apiserver;

import static apiserver.ApiServer.envelope;
import static apiserver.ApiServer.filter;
import static apiserver.ApiServer.find;
import static apiserver.ApiServer.ok;
import static apiserver.ApiServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registration records (vehicles.json), challans by RC or DL number (challans.json), licences by
 * number and date of birth (licences.json), and the logs the app sends. A vehicle's record gets
 * its insurance status, the Base64 "engine#chassis", its catalogue model and its view count worked
 * out per lookup; the owner's name is masked unless a logged-in user asks.
 */
class RegistryApi {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH);
    private static final String[] OWNERS = {"First", "Second", "Third", "Fourth"};

    private final UserApi users;
    private final AutoApi auto;
    private final JsonObject vehicles = ApiServer.data("vehicles.json");
    private final JsonObject challans = ApiServer.data("challans.json");
    private final JsonArray licences = ApiServer.data("licences.json").getAsJsonArray("licences");
    private final Map<String, Integer> views = new ConcurrentHashMap<>();
    final List<JsonObject> logs = new ArrayList<>();

    RegistryApi(UserApi users, AutoApi auto) {
        this.users = users;
        this.auto = auto;
    }

    void register(ApiServer server) {
        server.on("api/vehicle/details", this::vehicleDetails);
        server.on("api/challans", this::challans);
        server.on("api/license", this::license);
        server.on("api/log/vehicle", request -> log(request, "registrationNo"));
        server.on("api/log/license", request -> log(request, "licenseNo"));
        server.on("api/log/dealer-enquiry", request -> log(request, "mobileNumber"));
    }

    static String number(String text) {
        return text.toUpperCase(Locale.ENGLISH).replaceAll("[^A-Z0-9]", "");
    }

    /**
     * With a userToken param this is the logged-in lookup: the token must be one the login API
     * issued, the same the auth header carries, with searches left for today.
     */
    private ApiServer.Reply vehicleDetails(ApiServer.Request request) {
        boolean loggedIn = request.body.has("userToken");
        if (loggedIn) {
            String token = request.str("userToken");
            if (users.userOf(token) == null || !token.equals(request.token)) return envelope(401, "Session Timeout Please Login.", "details", null);
            if (!users.countSearch(token)) return envelope(429, "The maximum daily limit for vehicle searches has completed.", "details", null);
        }
        String regNo = number(request.str("registrationNo"));
        if (!regNo.matches("[A-Z]{2}\\d{1,2}[A-Z]{0,3}\\d{1,4}|\\d{2}BH\\d{4}[A-Z]{1,2}")) {
            return envelope(400, "Please enter a valid registration number.", "details", null);
        }
        JsonObject vehicle = vehicle(regNo, loggedIn);
        if (vehicle == null) return envelope(404, "No record found for " + regNo + ".", "details", null);
        vehicle.addProperty("searchCount", views.merge(regNo, 1, Integer::sum));
        vehicle.addProperty("viewedOn", System.currentTimeMillis());
        vehicle.addProperty("isRefreshAllowed", true);
        if (request.flag("isMultiInsurance")) vehicle.add("insurancePartners", insurancePartners(regNo));
        return envelope(200, "Success", "details", vehicle);
    }

    /** The record as the app shows it, or null. */
    JsonObject vehicle(String regNo, boolean fullName) {
        JsonObject vehicle = find(vehicles.getAsJsonArray("vehicles"), "registrationNo", regNo);
        return vehicle == null ? null : compile(vehicle, fullName);
    }

    /** A record of vehicles.json's form (owned) as the app shows it. */
    JsonObject compile(JsonObject vehicle, boolean fullName) {
        String type = text(vehicle, "vehicleType").startsWith("bike") ? "bike" : "car";
        JsonObject model = auto.model(type, text(vehicle, "modelId"), false);
        vehicle.remove("modelId");
        if (!fullName) vehicle.addProperty("ownerName", text(vehicle, "ownerName").replaceAll("(?<=\\p{L})\\p{L}", "*"));
        vehicle.addProperty("ecNo", Base64.getEncoder().encodeToString((text(vehicle, "engineNo") + "#" + text(vehicle, "chassisNo")).getBytes(StandardCharsets.UTF_8)));
        int owner = Integer.parseInt(text(vehicle, "ownership"));
        vehicle.addProperty("ownershipDesc", (owner <= OWNERS.length ? OWNERS[owner - 1] : owner + "th") + " Owner");
        try {
            long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(text(vehicle, "insuranceUpto"), DATE));
            if (days < 0) vehicle.addProperty("insuranceExpiry", "Insurance expired " + -days + " days ago");
            else if (days <= 30) vehicle.addProperty("insuranceExpiry", "Insurance expires in " + days + " days");
            vehicle.addProperty("isAdvanceInsuranceExpiry", days >= 0);
            vehicle.addProperty("renewInsuranceUrl", text(vehicles, "renewInsuranceUrl"));
        } catch (Exception e) {
            // No insurance on record ("NA"): no status and nothing to renew.
        }
        if (model != null) {
            JsonObject info = new JsonObject();
            info.addProperty("imageUrl", text(model, "image"));
            info.addProperty("modelName", text(model, type + "ModelName"));
            info.addProperty("brandName", text(model, "brandName"));
            info.add(type.equals("car") ? "shortCarBrand" : "shortBikeBrand", model.get(type + "Brand"));
            info.add(type.equals("car") ? "carModel" : "bikeModel", model);
            vehicle.add("vehicleInfo", info);
        }
        return vehicle;
    }

    JsonArray insurancePartners(String regNo) {
        JsonArray out = vehicles.getAsJsonArray("insurancePartners").deepCopy();
        for (JsonElement item : out) item.getAsJsonObject().addProperty("url", text(item.getAsJsonObject(), "url").replace("[REG_NO]", regNo));
        return out;
    }

    /** By registrationNo (with the vehicle's record as ownerData) or by dlNo. */
    private ApiServer.Reply challans(ApiServer.Request request) {
        boolean byDl = request.str("registrationNo").isEmpty();
        String docNo = number(byDl ? request.str("dlNo") : request.str("registrationNo"));
        if (docNo.length() < 6) return envelope(400, "Please enter valid RC/DL No. to get challan details.", "details", null);
        JsonObject body = challans(docNo, byDl);
        return body == null ? envelope(404, "No record found for " + docNo + ".", "details", null) : ApiServer.json(200, body);
    }

    /**
     * A number's challans as the app's API answers them, null for a number the records don't
     * hold. A challan marked "portalReceipt" has its receipts on the Next portal only: no links.
     */
    JsonObject challans(String docNo, boolean byDl) {
        JsonArray found = filter(challans.getAsJsonArray("challans"), c -> text(c, byDl ? "dlNo" : "rcNo").equals(docNo));
        JsonObject owner = byDl ? null : vehicle(docNo, false);
        boolean knownDl = byDl && find(licences, "licenseNo", docNo) != null;
        if (found.isEmpty() && owner == null && !knownDl) return null;
        for (JsonElement element : found) {
            JsonObject challan = element.getAsJsonObject();
            boolean paid = !text(challan, "paymentDate").isEmpty();
            boolean portal = challan.has("portalReceipt");
            for (String key : new String[]{"rcNo", "dlNo", "portalReceipt"}) challan.remove(key);
            challan.addProperty("docNo", docNo);
            challan.addProperty("challanStatus", paid ? "Paid" : "Pending");
            JsonObject receipts = receipts(text(challan, "challanNo"), "");
            if (!portal) challan.addProperty("challanReceipt", text(receipts, "pdf_url"));
            if (paid && !portal) challan.addProperty("paymentReceipt", text(receipts, "receipt_url"));
            if (!paid) challan.addProperty("challanPaymentUrl", text(challans, "challanPaymentUrl"));
        }
        JsonObject body = ApiServer.obj("statusCode", 200, "statusMessage",
                found.isEmpty() ? "No challans found for " + docNo + "." : found.size() + " challan(s) found for " + docNo + ".");
        body.add("details", found);
        if (owner != null) body.add("ownerData", owner);
        body.addProperty("challanPaymentUrl", text(challans, "challanPaymentUrl"));
        return body;
    }

    /**
     * A challan's receipt links {pdf_url, receipt_url (once paid)}, type "CR" or "PR" for one of
     * them; null for an unknown challan number.
     */
    JsonObject receipts(String challanNo, String type) {
        JsonObject challan = find(challans.getAsJsonArray("challans"), "challanNo", challanNo);
        if (challan == null) return null;
        String pdf = text(challans, "receiptUrl") + challanNo + ".pdf";
        JsonObject receipts = new JsonObject();
        if (!type.equals("PR")) receipts.addProperty("pdf_url", pdf);
        if (!type.equals("CR") && !text(challan, "paymentDate").isEmpty()) receipts.addProperty("receipt_url", pdf.replace(".pdf", "-payment.pdf"));
        return receipts;
    }

    private ApiServer.Reply license(ApiServer.Request request) {
        String dlNo = number(request.str("dlNo"));
        if (!dlNo.matches("[A-Z]{2}\\d{2}[A-Z]?\\d{11}")) return envelope(400, "Please enter the valid driving license no!", null);
        JsonObject licence = find(licences, "licenseNo", dlNo);
        if (licence == null || !text(licence, "dob").equals(request.str("dob"))) {
            return envelope(404, "No licence found for this DL number and date of birth.",
                    ApiServer.obj("licenseNo", dlNo, "dob", request.str("dob"), "isEmptyResponse", true));
        }
        licence.addProperty("isEmptyResponse", false);
        return ok(licence);
    }

    private ApiServer.Reply log(ApiServer.Request request, String key) {
        if (request.str(key).isEmpty()) return envelope(400, key + " is required.", null);
        synchronized (logs) {
            logs.add(request.body);
        }
        return envelope(200, "Logged.", null);
    }
}
