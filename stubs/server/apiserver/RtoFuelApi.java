/*
 * Part of the stand-in for the app's own API server (see ApiServer): the RTO tools' lists, fuel
 * cities and prices.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The start data (init.json with the states and the popular models filled in), fuel cities and
 * prices, and per state (states.json, rto.json): RTO questions, practice sets and traffic signs in
 * the state's languages, RTO offices, driving schools and fines.
 */
class RtoFuelApi {

    private final AutoApi auto;
    private final JsonArray states;
    private final JsonObject rto = ApiServer.data("rto.json");

    RtoFuelApi(AutoApi auto, JsonObject states) {
        this.auto = auto;
        this.states = states.getAsJsonArray("states");
    }

    void register(ApiServer server) {
        server.on("api/init", request -> init(server.startConfig));
        server.on("api/fuel/cities", this::fuelCities);
        server.on("api/fuel/prices", this::fuelPrices);
        server.on("api/rto/questions", request -> questions(request, false));
        server.on("api/rto/practice", request -> questions(request, true));
        server.on("api/rto/signals", this::signals);
        server.on("api/rto/offices", request -> stateList(request, "rtoOffices"));
        server.on("api/rto/driving-schools", request -> stateList(request, "drivingSchools"));
        server.on("api/rto/fines", this::fines);
    }

    private ApiServer.Reply init(JsonObject startConfig) {
        JsonObject init = ApiServer.data("init.json");
        JsonObject config = init.remove("config").getAsJsonObject();
        for (String key : startConfig.keySet()) config.add(key, startConfig.get(key));
        JsonArray stateList = new JsonArray();
        for (JsonElement element : states) {
            JsonObject state = element.getAsJsonObject();
            stateList.add(obj("id", state.get("id").getAsInt(), "stateName", text(state, "stateName"), "languages", state.get("languages")));
        }
        init.add("states", stateList);
        for (JsonElement section : init.getAsJsonArray("sections")) {
            String type = text(section.getAsJsonObject(), "type");
            if (type.equals("POPULAR_CARS")) section.getAsJsonObject().add("elements", auto.popularElements("car"));
            if (type.equals("POPULAR_BIKES")) section.getAsJsonObject().add("elements", auto.popularElements("bike"));
        }
        JsonObject body = obj("statusCode", 200, "statusMessage", "Success");
        body.add("data", init);
        body.add("config", config);
        return ApiServer.json(200, body);
    }

    private JsonObject state(String stateId) {
        return find(states, "id", stateId);
    }

    private static JsonObject fuelCity(JsonObject state, JsonObject city) {
        return obj("id", city.get("id").getAsInt(), "cityName", text(city, "cityName"), "stateId", state.get("id").getAsInt(), "stateName", text(state, "stateName"));
    }

    private ApiServer.Reply fuelCities(ApiServer.Request request) {
        String stateId = request.str("stateId");
        if (!stateId.isEmpty() && state(stateId) == null) return envelope(404, "State not found.", null);
        JsonArray groups = new JsonArray();
        for (JsonElement element : states) {
            JsonObject state = element.getAsJsonObject();
            if (!stateId.isEmpty() && !text(state, "id").equals(stateId)) continue;
            JsonArray cities = new JsonArray();
            for (JsonElement city : state.getAsJsonArray("fuelCities")) cities.add(fuelCity(state, city.getAsJsonObject()));
            groups.add(obj("name", text(state, "stateName"), "cityList", cities));
        }
        return ok(groups);
    }

    private ApiServer.Reply fuelPrices(ApiServer.Request request) {
        for (JsonElement element : states) {
            JsonObject state = element.getAsJsonObject();
            JsonObject city = find(state.getAsJsonArray("fuelCities"), "id", request.str("cityId"));
            if (city != null) {
                return ok(obj("city", text(city, "cityName"), "state", text(state, "stateName"), "petrol", text(city, "petrol"), "diesel", text(city, "diesel"),
                        "petrolPriceDiff", text(city, "petrolPriceDiff"), "dieselPriceDiff", text(city, "dieselPriceDiff")));
            }
        }
        return envelope(404, "No fuel prices found for this city.", null);
    }

    /** The state's record, or null when the state or (if asked) its language is not known. */
    private JsonObject stateWithLocale(ApiServer.Request request) {
        JsonObject state = state(request.str("stateId"));
        return state == null || find(state.getAsJsonArray("languages"), "locale", request.str("locale")) == null ? null : state;
    }

    /** The question bank of the state and language: the national questions and the state's own. */
    private ApiServer.Reply questions(ApiServer.Request request, boolean practice) {
        if (stateWithLocale(request) == null) return envelope(404, "Questions are not available for this state and language.", null);
        JsonArray bank = filter(rto.getAsJsonArray("questions"), q -> (text(q, "stateId").equals("0") || text(q, "stateId").equals(request.str("stateId")))
                && text(q, "locale").equals(request.str("locale")));
        if (bank.isEmpty()) return envelope(404, "No questions found for this state and language.", null);
        for (JsonElement question : bank) {
            question.getAsJsonObject().remove("stateId");
            question.getAsJsonObject().remove("locale");
        }
        if (!practice) return ok(bank);
        List<JsonElement> shuffled = new ArrayList<>(bank.asList());
        Collections.shuffle(shuffled);
        JsonArray set = new JsonArray();
        shuffled.stream().limit(rto.get("practiceSize").getAsInt()).forEach(set::add);
        return ok(set);
    }

    private ApiServer.Reply signals(ApiServer.Request request) {
        if (stateWithLocale(request) == null) return envelope(404, "Traffic signs are not available for this state and language.", null);
        JsonArray signals = filter(rto.getAsJsonArray("signals"), s -> text(s, "locale").equals(request.str("locale")));
        for (JsonElement signal : signals) signal.getAsJsonObject().remove("locale");
        return signals.isEmpty() ? envelope(404, "No traffic signs found for this language.", null) : ok(signals);
    }

    private ApiServer.Reply stateList(ApiServer.Request request, String key) {
        JsonObject state = state(request.str("stateId"));
        return state == null ? envelope(404, "State not found.", null) : ok(state.getAsJsonArray(key).deepCopy());
    }

    private ApiServer.Reply fines(ApiServer.Request request) {
        String stateId = request.str("stateId");
        JsonArray fines = new JsonArray();
        for (JsonElement element : states) {
            JsonObject state = element.getAsJsonObject();
            if (stateId.isEmpty() || text(state, "id").equals(stateId)) {
                fines.add(obj("stateId", state.get("id").getAsInt(), "stateName", text(state, "stateName"), "fines", state.get("fines")));
            }
        }
        return fines.isEmpty() ? envelope(404, "State not found.", null) : ok(fines);
    }
}
