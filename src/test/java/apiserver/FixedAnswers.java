package apiserver;

import com.google.gson.JsonParser;

/** Lets a test make the stand-in answer one path with an error status, or with a body of its own. */
public final class FixedAnswers {

    public static void fix(ApiServer server, String path, int statusCode, String message) {
        server.on(path, request -> ApiServer.envelope(statusCode, message, null));
    }

    public static void fixBody(ApiServer server, String path, String json) {
        server.on(path, request -> ApiServer.json(200, JsonParser.parseString(json).getAsJsonObject()));
    }
}
