/*
 * Both public methods share request(), which picks GET or POST by whether a body is given. It
 * reads the whole response as UTF-8 and turns every exception into the empty default.
 */
package com.torteren.number.tracker.location.gps.extra;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP calls for the background tasks. Like CallService.requestUrl, each returns the
 * response body with its lines joined, or "" on any failure (including an HTTP error status).
 */
public class HttpUtil {

    public static String fetch(URL url) {
        return request(url, null);
    }

    /**
     * POSTs body as application/json.
     */
    public static String postJson(URL url, String body) {
        return request(url, body);
    }

    private static String request(URL url, String body) {
        // Stays empty unless the whole body was read, so a failure partway through still returns
        // "".
        String feeds = "";
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            if (body == null) {
                connection.setRequestMethod("GET");
            } else {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                OutputStream out = connection.getOutputStream();
                // The body is sent as UTF-8 bytes, matching how the response is decoded.
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            InputStream in = new BufferedInputStream(connection.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            StringBuilder result = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line breaks, so a multi-line reply comes back with its lines run
                // together.
                result.append(line);
            }
            reader.close();
            feeds = result.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Disconnects on success and failure alike; connection stays null if openConnection
            // itself threw.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return feeds;
    }
}
