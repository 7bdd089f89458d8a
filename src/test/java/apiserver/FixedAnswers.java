package apiserver;

/** Lets a test make the stand-in answer one path with an error status. */
public final class FixedAnswers {

    public static void fix(ApiServer server, String path, int statusCode, String message) {
        server.on(path, request -> ApiServer.envelope(statusCode, message, null));
    }
}
