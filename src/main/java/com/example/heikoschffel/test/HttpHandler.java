/*
 * Builds an api.php GET request from the request type, the parameter and an API key, each
 * URL-encoded as UTF-8, and returns the whole response body as text. An empty key is replaced by
 * the key stored in API_Handler. Any failure, from building the URL to reading the body, is logged
 * and turned into null, which callers test before parsing.
 */
package com.example.heikoschffel.test;

import android.content.Context;
import android.util.Log;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends one GET request to the backend's api.php and returns the answer text, or null on failure.
 */
public class HttpHandler {
    private static final String TAG = HttpHandler.class.getSimpleName();

    public String makeServiceCall(Context context, String typ, String parameter, String api) {
        try {
            if (api.equals("")) {
                api = new API_Handler().getAPIKEY(context);
            }
            // The base address can be set with the system property eventkalender.url; otherwise
            // the built-in default is used.
            String base = System.getProperty("eventkalender.url", "https://www.eventkalender.example/CAL/");
            // Example: typ "version", key "k" and parameter "a b" give
            // api.php?typ=version&API=k&PARAM=a+b.
            URL url = new URL(base + "api.php?typ=" + URLEncoder.encode(typ, "UTF-8")
                    + "&API=" + URLEncoder.encode(api, "UTF-8")
                    + "&PARAM=" + URLEncoder.encode(parameter, "UTF-8"));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            try {
                Reader in = new InputStreamReader(conn.getInputStream(), "UTF-8");
                StringBuilder sb = new StringBuilder();
                char[] buf = new char[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    sb.append(buf, 0, n);
                }
                in.close();
                return sb.toString();
            } finally {
                // Runs whether reading succeeds or throws, so the connection is released before an
                // exception reaches the outer catch.
                conn.disconnect();
            }
        } catch (Exception e) {
            Log.e(TAG, "Fehler bei der Anfrage " + typ + ": " + e.getMessage());
            return null;
        }
    }
}
