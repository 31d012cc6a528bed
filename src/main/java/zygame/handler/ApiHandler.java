/*
 * Sends JSON requests to the backend whose base URL is the KENG_API_URL meta-data: postv3 runs the
 * blocking post on a new thread and hands the parsed answer or an error message to the listener on
 * the main thread.
 */
package zygame.handler;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import zygame.listeners.PostListener;
import zygame.utils.Utils;

/** Calls the game's backend at KENG_API_URL. */
public class ApiHandler {
    /** POSTs params as JSON to KENG_API_URL + path off the UI thread; answers on the UI thread. */
    public static void postv3(final String path, final Map<String, Object> params, final PostListener listener) {
        // The path is appended as is, e.g. base B and path pay give Bpay, so the base must end
        // with a slash; a missing key leaves only the path.
        final String url = Utils.getMetaDataKey("KENG_API_URL", "") + path;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONObject result;
                try {
                    result = new JSONObject(post(url, new JSONObject(params).toString()));
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // A non-JSON answer reads "not json: " plus the parser message; a null
                            // exception message becomes the text null.
                            listener.onError(e instanceof JSONException ? "not json: " + e.getMessage() : String.valueOf(e.getMessage()));
                        }
                    });
                    // Returns so onSuccess never follows onError.
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(result);
                    }
                });
            }
        }).start();
    }

    private static String post(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Connect and read each give up after 10 seconds, reported through onError.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
            int status = connection.getResponseCode();
            // Any status other than 200 is an error, e.g. 201 gives the message HTTP 201.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + status);
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                Utils.copy(in, answer);
            }
            return answer.toString("UTF-8");
        } finally {
            // Runs on every path, including the error throws above.
            connection.disconnect();
        }
    }
}
