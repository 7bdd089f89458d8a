/*
 * Part of the stand-in for the app's own API server (see ApiServer): the car and bike catalogue,
 * dealers, service centres, offers and the resale valuation.
 */
package apiserver;

import static apiserver.ApiServer.envelope;
import static apiserver.ApiServer.filter;
import static apiserver.ApiServer.find;
import static apiserver.ApiServer.obj;
import static apiserver.ApiServer.ok;
import static apiserver.ApiServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Cars and bikes (catalogue.json): brands, models joined with their brand, variants, comparisons,
 * dealers and service centres, current dealer offers, popular lists, and resale data with a
 * valuation computed from the model's price, the age and the kilometres driven.
 */
class AutoApi {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH);
    private static final String[] CONDITIONS = {"FAIR", "GOOD", "VERY_GOOD", "EXCELLENT"};
    private static final double[] CONDITION_FACTORS = {0.82, 0.90, 0.97, 1.03, 1.08};

    private final JsonObject catalogue = ApiServer.data("catalogue.json");

    void register(ApiServer server) {
        for (String type : new String[]{"car", "bike"}) {
            String path = "api/" + type + "s/";
            server.on(path + "brands", request -> ok(section(type).getAsJsonArray("brands")));
            server.on(path + "models", request -> models(type, request));
            server.on(path + "model", request -> {
                JsonObject model = model(type, request.str("modelId"), true);
                return model == null ? envelope(404, "Model not found.", "details", null) : envelope(200, "Success", "details", model);
            });
            server.on(path + "variant", request -> variant(type, request));
            server.on(path + "compare", request -> compare(type, request));
            server.on(path + "dealers", request -> dealers(type, "DEALER", request));
            server.on(path + "service-centres", request -> dealers(type, "SERVICE_CENTRE", request));
            server.on(path + "offers", request -> offers(type, request));
        }
        server.on("api/popular", this::popular);
        server.on("api/resale/data", this::resaleData);
        server.on("api/resale/valuation", this::valuation);
    }

    private JsonObject section(String type) {
        return catalogue.getAsJsonObject(type);
    }

    private static String typeOf(ApiServer.Request request) {
        return request.str("type").toLowerCase(Locale.ENGLISH).startsWith("bike") ? "bike" : "car";
    }

    JsonObject brand(String type, String brandId) {
        return find(section(type).getAsJsonArray("brands"), "id", brandId);
    }

    /** The model with its brand joined in; its variants only when asked for. */
    JsonObject model(String type, String modelId, boolean withVariants) {
        JsonObject model = find(section(type).getAsJsonArray("models"), "id", modelId);
        if (model == null) return null;
        JsonObject brand = brand(type, text(model, "brandId"));
        model.addProperty("brandName", text(brand, "brandName"));
        model.add(type + "Brand", brand);
        if (!withVariants) model.remove("variants");
        return model;
    }

    /** Home-screen elements for the popular models of the type. */
    JsonArray popularElements(String type) {
        JsonArray elements = new JsonArray();
        for (JsonElement id : section(type).getAsJsonArray("popular")) {
            JsonObject model = model(type, id.getAsString(), false);
            elements.add(obj("tag", type.toUpperCase(Locale.ENGLISH) + "_MODEL", "title", text(model, type + "ModelName"),
                    "description", text(model, "brandName"), "icon", text(model, "image"),
                    "action", obj("type", type.toUpperCase(Locale.ENGLISH) + "_MODEL", "modelId", text(model, "id"),
                            "brandId", text(model, "brandId"), "slug", text(model, "slug"))));
        }
        return elements;
    }

    /** The brand's models, or with a priceRange the models whose price falls in it. */
    private ApiServer.Reply models(String type, ApiServer.Request request) {
        Predicate<JsonObject> keep = m -> text(m, "brandId").equals(request.str("brandId"));
        if (!request.str("priceRange").isEmpty()) {
            double[] range = priceRange(request.str("priceRange"));
            if (range == null) return envelope(400, "Unknown price range.", null);
            keep = m -> price(m) >= range[0] && price(m) <= range[1];
        } else if (brand(type, request.str("brandId")) == null) {
            return envelope(404, "Brand not found.", null);
        }
        JsonArray models = new JsonArray();
        for (JsonElement model : filter(section(type).getAsJsonArray("models"), keep)) {
            models.add(model(type, text(model.getAsJsonObject(), "id"), false));
        }
        return ok(models);
    }

    private static double price(JsonObject model) {
        return Double.parseDouble(text(model, "exShowroomPrice").replaceAll("[^0-9]", ""));
    }

    /**
     * {min, max} in rupees of a range such as "Under 5 Lakh", "5 - 10 Lakh" or "Above 1 Crore"
     * (amounts in lakh or crore, else rupees); null when it names no amount.
     */
    private static double[] priceRange(String text) {
        String range = text.toLowerCase(Locale.ENGLISH).replace(",", "");
        double unit = range.contains("crore") ? 1e7 : range.contains("lakh") ? 1e5 : 1;
        List<Double> amounts = new ArrayList<>();
        for (Matcher m = Pattern.compile("\\d+(\\.\\d+)?").matcher(range); m.find(); ) amounts.add(Double.parseDouble(m.group()) * unit);
        if (amounts.isEmpty()) return null;
        if (amounts.size() > 1) return new double[]{amounts.get(0), amounts.get(1)};
        boolean above = range.contains("above") || range.contains("over") || range.contains("+");
        return above ? new double[]{amounts.get(0), Double.MAX_VALUE} : new double[]{0, amounts.get(0)};
    }

    private ApiServer.Reply variant(String type, ApiServer.Request request) {
        for (JsonElement element : section(type).getAsJsonArray("models")) {
            JsonObject variant = find(element.getAsJsonObject().getAsJsonArray("variants"), "id", request.str("variantId"));
            if (variant != null) {
                JsonObject model = model(type, text(element.getAsJsonObject(), "id"), false);
                variant.addProperty("modelId", text(model, "id"));
                variant.addProperty("modelName", text(model, type + "ModelName"));
                variant.addProperty("brandName", text(model, "brandName"));
                return ok(variant);
            }
        }
        return envelope(404, "Variant not found.", null);
    }

    private ApiServer.Reply compare(String type, ApiServer.Request request) {
        JsonElement ids = request.body.get("modelIds");
        JsonArray idList = new JsonArray();
        if (ids != null && ids.isJsonArray()) idList = ids.getAsJsonArray();
        else for (String id : request.str("modelIds").split(",")) if (!id.isBlank()) idList.add(id.trim());
        if (idList.size() < 2) return envelope(400, "Choose at least two models to compare.", null);
        JsonArray models = new JsonArray();
        for (JsonElement id : idList) {
            JsonObject model = model(type, id.getAsString(), true);
            if (model == null) return envelope(404, "Model " + id.getAsString() + " not found.", null);
            models.add(model);
        }
        return ok(models);
    }

    private ApiServer.Reply dealers(String type, String kind, ApiServer.Request request) {
        JsonObject brand = brand(type, request.str("brandId"));
        if (brand == null) return envelope(404, "Brand not found.", null);
        String cityId = request.str("cityId");
        JsonArray dealers = filter(section(type).getAsJsonArray("dealers"), d -> text(d, "kind").equals(kind)
                && text(d, "brandId").equals(text(brand, "id")) && (cityId.isEmpty() || text(d, "cityId").equals(cityId)));
        for (JsonElement dealer : dealers) dealer.getAsJsonObject().addProperty("brandName", text(brand, "brandName"));
        return ok(dealers);
    }

    private ApiServer.Reply offers(String type, ApiServer.Request request) {
        String brandId = request.str("brandId");
        String modelId = request.str("modelId");
        JsonArray offers = filter(section(type).getAsJsonArray("offers"), o -> (brandId.isEmpty() || text(o, "brandId").equals(brandId))
                && (modelId.isEmpty() || text(o, "modelId").equals(modelId))
                && !LocalDate.parse(text(o, "validUpto"), DATE).isBefore(LocalDate.now()));
        for (JsonElement offer : offers) {
            JsonObject model = model(type, text(offer.getAsJsonObject(), "modelId"), false);
            offer.getAsJsonObject().addProperty("brandName", text(model, "brandName"));
            offer.getAsJsonObject().addProperty("modelName", text(model, type + "ModelName"));
        }
        return ok(offers);
    }

    private ApiServer.Reply popular(ApiServer.Request request) {
        String type = request.str("type").toUpperCase(Locale.ENGLISH);
        if (!type.equals("CAR") && !type.equals("BIKE")) return envelope(400, "Unknown vehicle type.", null);
        String key = type.toLowerCase(Locale.ENGLISH);
        JsonArray models = new JsonArray();
        for (JsonElement id : section(key).getAsJsonArray("popular")) models.add(model(key, id.getAsString(), false));
        JsonObject body = obj("statusCode", 200, "statusMessage", "Success");
        body.add(key + "Brands", section(key).getAsJsonArray("brands"));
        body.add(key + "Models", models);
        return ApiServer.json(200, body);
    }

    private ApiServer.Reply resaleData(ApiServer.Request request) {
        String type = typeOf(request);
        JsonObject data = new JsonObject();
        data.add("brands", pick(section(type).getAsJsonArray("brands"), "brandName", "brandName"));
        if (!request.str("brandId").isEmpty()) {
            data.add("models", pick(filter(section(type).getAsJsonArray("models"), m -> text(m, "brandId").equals(request.str("brandId"))),
                    type + "ModelName", "modelName"));
        }
        JsonObject model = model(type, request.str("modelId"), true);
        if (model != null) data.add("variants", pick(model.getAsJsonArray("variants"), "variantName", "variantName"));
        JsonArray years = new JsonArray();
        for (int year = LocalDate.now().getYear(); year > LocalDate.now().getYear() - 15; year--) years.add(obj("year", String.valueOf(year)));
        data.add("years", years);
        JsonArray kms = new JsonArray();
        for (JsonElement km : catalogue.getAsJsonArray("kmDriven")) kms.add(obj("kmDriven", km.getAsString()));
        data.add("kmDriven", kms);
        return ok(data);
    }

    /** {id, to: item's from} for each item. */
    private static JsonArray pick(JsonArray items, String from, String to) {
        JsonArray out = new JsonArray();
        for (JsonElement item : items) out.add(obj("id", item.getAsJsonObject().get("id").getAsInt(), to, text(item.getAsJsonObject(), from)));
        return out;
    }

    /**
     * Value = the ex-showroom price, less 10% on sale and 14% (car) or 17% (bike) a year, then up
     * or down by how far the kilometres are from a normal 12,000 (car) or 8,000 (bike) a year;
     * each condition takes its band of that value.
     */
    private ApiServer.Reply valuation(ApiServer.Request request) {
        String type = typeOf(request);
        JsonObject model = model(type, request.str("modelId"), true);
        if (model == null) return envelope(404, "Model not found.", null);
        JsonObject variant = request.str("variantId").isEmpty() ? null : find(model.getAsJsonArray("variants"), "id", request.str("variantId"));
        if (!request.str("variantId").isEmpty() && variant == null) return envelope(404, "Variant not found.", null);
        int year;
        double km;
        try {
            year = Integer.parseInt(request.str("year"));
            String[] range = request.str("kmDriven").split("-");
            km = (Double.parseDouble(range[0].trim()) + Double.parseDouble(range[range.length - 1].trim())) / 2;
        } catch (Exception e) {
            return envelope(400, "Please choose the year and the kilometres driven.", null);
        }
        int age = LocalDate.now().getYear() - year;
        if (age < 0 || age > 30) return envelope(400, "Please choose a valid year.", null);

        boolean car = type.equals("car");
        double price = Double.parseDouble(text(variant == null ? model : variant, "exShowroomPrice").replaceAll("[^0-9]", ""));
        double value = Math.max(price * 0.90 * Math.pow(car ? 0.86 : 0.83, age), price * 0.10);
        double usual = Math.max(age, 0.5) * (car ? 12000 : 8000);
        value *= Math.min(1.05, Math.max(0.75, 1 - (km / usual - 1) * 0.08));

        JsonArray valuations = new JsonArray();
        for (int i = 0; i < CONDITIONS.length; i++) {
            valuations.add(obj("condition", CONDITIONS[i], "minValue", Math.round(value * CONDITION_FACTORS[i] / 1000) * 1000,
                    "maxValue", Math.round(value * CONDITION_FACTORS[i + 1] / 1000) * 1000));
        }
        JsonObject data = new JsonObject();
        data.add("selectedBrand", obj("id", model.get("brandId").getAsInt(), "brandName", text(model, "brandName")));
        data.add("selectedModel", obj("id", model.get("id").getAsInt(), "modelName", text(model, type + "ModelName")));
        data.add("selectedYear", obj("year", String.valueOf(year)));
        if (variant != null) data.add("selectedVariant", obj("id", variant.get("id").getAsInt(), "variantName", text(variant, "variantName")));
        data.add("selectedKmDriven", obj("kmDriven", request.str("kmDriven")));
        data.add("priceValuations", valuations);
        return ok(data);
    }
}
