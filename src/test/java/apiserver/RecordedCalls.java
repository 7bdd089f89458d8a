package apiserver;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Lets a test see the bodies the app posts to one path of the stand-in (answered 200). */
public final class RecordedCalls {

    public static List<JsonObject> record(ApiServer server, String path) {
        List<JsonObject> bodies = new CopyOnWriteArrayList<>();
        server.on(path, request -> {
            bodies.add(request.body);
            return ApiServer.envelope(200, "Logged.", null);
        });
        return bodies;
    }
}
