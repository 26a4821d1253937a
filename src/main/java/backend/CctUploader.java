/*
 * Sends a Request through a DispatchTask built on this uploader and returns the last Response it
 * gets. Each redirect is sent again with the same API key and body. Request and Response are
 * immutable carriers. The read timeout and encoder are public fields that send never reads itself.
 */
package backend;

import app.presentation.DispatchTask;

import java.net.URL;

import kotlin.jvm.functions.Function1;

/**
 * Uploads a request body as gzipped JSON, following redirects a bounded number of times.
 */
public final class CctUploader {
    private static final int MAX_REDIRECTS = 5;

    public final int readTimeout;
    public final json.JsonWriterEncoder encoder = new json.JsonWriterEncoder();

    public CctUploader(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public Response send(Request request) {
        Function1 call = new DispatchTask(this);
        Response response = (Response) call.invoke(request);
        // This allows at most MAX_REDIRECTS follow-ups. One first call plus five redirects makes
        // six calls, and a sixth redirect comes back unfollowed, with redirect still set.
        for (int i = 0; i < MAX_REDIRECTS && response.redirect != null; i++) {
            response = (Response) call.invoke(new Request(response.redirect, request.apiKey, request.body));
        }
        return response;
    }

    public static final class Request {
        public final URL url;
        public final String apiKey;
        public final Object body;

        public Request(URL url, String apiKey, Object body) {
            this.url = url;
            this.apiKey = apiKey;
            this.body = body;
        }
    }

    public static final class Response {
        public final int code;
        public final URL redirect;
        public final long waitMillis;

        public Response(int code, URL redirect, long waitMillis) {
            this.code = code;
            this.redirect = redirect;
            this.waitMillis = waitMillis;
        }
    }
}
