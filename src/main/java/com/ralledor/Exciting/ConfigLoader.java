/*
 * Runs one HTTP GET per load call on a new thread and posts the result to the main looper, so a
 * config callback always runs on the UI thread, exactly once per call.
 */
package com.ralledor.Exciting;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Fetches the ad config with an HTTP GET on a background thread and hands the body
 * to the callback on the main looper; on any failure the callback gets null.
 */
public final class ConfigLoader {

    public interface ConfigCallback {
        void onResponse(String configResponse);
    }

    /**
     * Every failure becomes null, which the config callbacks treat like an empty body. This
     * includes a malformed or null URL, a connect or read taking over ten seconds, and an HTTP
     * error status that makes getInputStream throw.
     */
    public static void load(String url, ConfigCallback callback) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String body = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                    // The body is decoded as UTF-8 only after it has been read to the end.
                    body = out.toString(StandardCharsets.UTF_8.name());
                } finally {
                    connection.disconnect();
                }
            } catch (Throwable th) {
                body = null;
            }
            // Copied into an effectively final local because the lambda cannot capture body, which
            // is reassigned.
            String response = body;
            mainHandler.post(() -> callback.onResponse(response));
        }).start();
    }
}
