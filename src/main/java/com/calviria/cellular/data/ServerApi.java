/*
 * Sends form-encoded POST requests to the app's server and parses each JSON reply. Each public
 * request method builds a parameter map tagged with a reqType, takes a URL from ServerConfig and
 * passes both to post, which encodes the body, writes it, reads the reply and parses it with
 * json-simple. The request methods turn every failure into a null return instead of throwing, so
 * callers must treat null as no answer. The shared Random only adds jitter to the retry delay.
 */
package com.calviria.cellular.data;

import android.content.Context;
import android.util.Log;

import com.calviria.cellular.telephony.PhoneState;

import org.json.simple.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;

public class ServerApi {
    static final String logTag = ServerApi.class.getSimpleName();

    private static final Random random = new Random();

    public static JSONObject sendFeedback(Context context,
            String name,
            String email,
            String phone,
            String feedback,
            String rating) {

        PhoneState phoneState = new PhoneState();
        phoneState.loadPhoneState(context);
        Map params = new HashMap();

        params.put("reqType", "Feedback");
        params.put("name", name);
        params.put("email", email);
        params.put("phone", phone);
        params.put("feedback", feedback);
        params.put("rating", rating);
        try {
            // Feedback goes to the fallback server URL, unlike the other requests. Any exception,
            // including a bad URL or a failed request, ends as a null return.
            return post(ServerConfig.getFallbackServerUrl(context), params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    public static JSONObject requestAppId(
            Context context,
            String deviceId,
            String serialNumber,
            String mcc,
            String mnc,
            String ln,
            String appVersion,
            String msisdn,
            String connection) {

        Map params = new HashMap();
        params.put("reqType", "AppId");
        // The two codes are joined without a separator, so an mcc of 404 and an mnc of 45 become
        // "40445".
        params.put("mccmnc", mcc + mnc);
        params.put("ln", ln);
        params.put("appversion", appVersion);
        params.put("msisdn", msisdn);
        params.put("connection", connection);

        // With maxTries at 1, the first IOException already meets i == maxTries and returns null.
        // The sleep and the doubling below run only when maxTries is larger; with 2 tries the
        // pause would be 2000 to 2999 ms.
        int maxTries = 1;
        long backoff = 2000;

        // randomized, doubling backoff between attempts
        backoff += random.nextInt(1000);
        for (int i = 1; i <= maxTries; i++) {
            try {

                return post(ServerConfig.getServerUrl(context), params);

            } catch (IOException e) {

                if (i == maxTries) {
                    return null;
                }
                try {
                    Thread.sleep(backoff);

                } catch (InterruptedException e1) {

                    // Thread.sleep clears the interrupt flag when it throws, so the flag is set
                    // again here to let code further up the stack see the interruption.
                    Thread.currentThread().interrupt();
                    return null;
                }
                backoff *= 2;

            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return null;
    }

    public static JSONObject authenticate(
            Context context,
            String gcmRegId,
            String deviceId,
            String serialNumber,
            String mcc,
            String mnc,
            String ln,
            String appVersion,
            String msisdn,
            String connection) {
        Map params = new HashMap();
        // Uses the same fields as requestAppId plus the GCM registration id, and the same
        // single-attempt loop.
        params.put("reqType", "Auth");
        params.put("gcmregid", gcmRegId);
        params.put("mccmnc", mcc + mnc);
        params.put("ln", ln);
        params.put("appversion", appVersion);
        params.put("msisdn", msisdn);
        params.put("connection", connection);

        int maxTries = 1;
        long backoff = 2000;

        backoff += random.nextInt(1000);
        for (int i = 1; i <= maxTries; i++) {
            try {

                return post(ServerConfig.getServerUrl(context), params);

            } catch (IOException e) {

                if (i == maxTries) {
                    return null;
                }
                try {
                    Thread.sleep(backoff);

                } catch (InterruptedException e1) {

                    Thread.currentThread().interrupt();
                    return null;
                }
                backoff *= 2;

            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return null;
    }

    public static JSONObject post(String endpoint, Map params)
            throws IOException {
        URL url;
        try {
            url = new URL(endpoint);
        } catch (MalformedURLException e) {
            // A malformed URL is reported as IllegalArgumentException rather than IOException, so
            // callers can tell a configuration problem from a network failure.
            throw new IllegalArgumentException("invalid url: " + endpoint);
        }
        StringBuilder bodyBuilder = new StringBuilder();
        // Builds key=value pairs joined by '&' in the HashMap's iteration order. Only the values
        // are URL-encoded; keys are appended as they are. Every value must be a String, and so
        // must the key when its value is null, or the cast throws ClassCastException. Example:
        // {reqType=Auth, ln=en} gives reqType=Auth&ln=en, or the same pairs in reverse order.
        Iterator iterator = params.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry param = (Map.Entry) iterator.next();
            String value;
            if (param.getValue() != null) {
                value = URLEncoder.encode((String) param.getValue(), "UTF-8");
                bodyBuilder.append(param.getKey())
                        .append('=')
                        .append(value);
            } else {
                // a missing value is sent as the key itself
                value = URLEncoder.encode((String) param.getKey(), "UTF-8");
                bodyBuilder.append(param.getKey())
                        .append('=')
                        .append(value);
            }
            // Checking hasNext after the append means no trailing '&' is written. An empty map
            // gives an empty body.
            if (iterator.hasNext()) {
                bodyBuilder.append('&');
            }
        }
        String body = bodyBuilder.toString();
        byte[] bytes = body.getBytes();

        HttpURLConnection conn = null;
        OutputStream out = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // The fixed length must equal the number of bytes written below, so it is taken from
            // the encoded bytes rather than from the string length.
            conn.setFixedLengthStreamingMode(bytes.length);
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64)");
            conn.setRequestProperty("Accept-Encoding", "gzip,deflate,sdch");
            conn.setRequestProperty("Accept-Language", "en-US,en;q=0.8");
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            out = conn.getOutputStream();
            out.write(bytes);

            // getResponseCode completes the request. Any status other than 200 becomes an
            // IOException, which the request methods treat as a retryable failure.
            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream iStream = conn.getInputStream();
                String response = readStream(iStream);
                iStream.close();
                Log.d(logTag, "response: " + response);
                // The parsed value is cast to JSONObject, so the reply must be a JSON object. A
                // parse error falls to the catch below and yields null.
                return (JSONObject) new org.json.simple.parser.JSONParser().parse(response);
            } else {
                throw new IOException("Post failed with error code " + responseCode);
            }
        } catch (org.json.simple.parser.ParseException e) {
            // the response could not be parsed
            e.printStackTrace();
            return null;
        } finally {
            // This runs on every exit, including thrown IOExceptions, so the connection and the
            // output stream are released even when the request fails.
            if (conn != null) {
                conn.disconnect();
            }
            if (out != null) {
                out.close();
            }
        }
    }


    private static String readStream(InputStream iStream) {
        // The \A delimiter matches only at the start of input, so the single token is the whole
        // stream. An empty stream has no token, and the method returns "".
        Scanner scanner = new Scanner(iStream).useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }


    public static JSONObject deauthenticate(Context context,
            String gcmRegId,
            String deviceId,
            String serialNumber,
            String mcc,
            String mnc,
            String ln,
            String appVersion,
            String msisdn,
            String connection
    ) {

        Map params = new HashMap();
        // Sends the same fields as the Auth request and fails the same way, returning null after
        // one IOException.
        params.put("reqType", "DeAuth");
        params.put("gcmregid", gcmRegId);
        params.put("mccmnc", mcc + mnc);
        params.put("ln", ln);
        params.put("appversion", appVersion);
        params.put("msisdn", msisdn);
        params.put("connection", connection);

        int maxTries = 1;
        long backoff = 2000;

        backoff += random.nextInt(1000);

        for (int i = 1; i <= maxTries; i++) {
            try {

                return post(ServerConfig.getServerUrl(context), params);

            } catch (IOException e) {

                if (i == maxTries) {
                    return null;
                }
                try {
                    Thread.sleep(backoff);

                } catch (InterruptedException e1) {

                    Thread.currentThread().interrupt();
                    return null;
                }
                backoff *= 2;

            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return null;
    }

}
