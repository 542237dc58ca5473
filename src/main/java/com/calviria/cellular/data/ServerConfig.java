/*
 * All three public getters resolve the same URL: a custom URL from the default preferences when
 * test mode is on, otherwise the built-in default.
 */
package com.calviria.cellular.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class ServerConfig {

    public static String getServerUrl(Context context) {
        return resolveServerUrl(context);
    }

    public static String getDefaultServerUrl(Context context) {
        return resolveServerUrl(context);
    }

    public static String getFallbackServerUrl(Context context) {
        return resolveServerUrl(context);
    }

    private static String resolveServerUrl(Context context) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);

        String serverUrl = null;

        // A custom server URL is only honoured in test mode.
        if (AppPreferences.isTestMode(context)) {
            serverUrl = preferences.getString(
                    "pref_server_url_key", "https://server.example/SelfCare/");
        }

        // Covers both non-test mode, where serverUrl is still null, and an empty stored URL in
        // test mode.
        if (TextUtils.isEmpty(serverUrl)) {
            serverUrl = "https://server.example/SelfCare/";
        }
        return serverUrl;
    }

}
