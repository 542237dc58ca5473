/*
 * Reads and writes app settings across three stores: a private "pref_registration" file for
 * registration data, a private "pref_cellular" file for MSISDN, connection type and counters, and
 * the default shared preferences for operator, bootstrap, test and bypass flags. Change listeners
 * attach only to the default preferences, so edits to the two named files are not reported to
 * them. String getters replace a missing or empty value with "", so callers never receive null
 * from them. A registration ID is tied to the app version code it was saved under.
 */
package com.calviria.cellular.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class AppPreferences {

    private final static String TAG = AppPreferences.class.getSimpleName();


    /**
     * A stored ID with no saved version compares against Integer.MIN_VALUE, which never equals a
     * real version code, so it is also returned as "".
     */
    public static String getRegistrationId(Context context) {
        final SharedPreferences prefs = getRegistrationPrefs(context);
        String registrationId = prefs.getString(
                "pref_registration_id", "");

        if (TextUtils.isEmpty(registrationId)) {
            return "";
        }

        // A registration ID saved by another app version is not returned.
        int registeredVersion = prefs.getInt("pref_registered_app_ver",
                Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            return "";
        }
        return registrationId;
    }

    /**
     * Only mode 3 makes isRegistrationSkipped return true; any other value counts as not skipped.
     */
    public static void setSkipRegistration(Context context, int mode) {
        getCellularPrefs(context).edit()
                .putInt("pref_user_skip_reg", mode).apply();
    }

    /**
     * Callers should pair this with unregisterListener using the same listener instance.
     */
    public static void registerListener(Context context,
            SharedPreferences.OnSharedPreferenceChangeListener listener) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .registerOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Clears every entry in the registration file, including the app ID from setAppId, and commit
     * writes it synchronously before returning.
     */
    public static void clearRegistration(Context context, String registrationId) {
        final SharedPreferences prefs = getRegistrationPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Stamping the current version code here lets getRegistrationId reject the ID after the app is
     * updated; all four values land in one synchronous commit.
     */
    public static void saveRegistration(Context context, String registrationId,
            String simSubscription, String deviceId) {
        final SharedPreferences prefs = getRegistrationPrefs(context);
        int appVersion = getAppVersion(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("pref_registration_id", registrationId);
        editor.putString("pref_registered_imsi", simSubscription);
        editor.putString("pref_registered_device_id", deviceId);
        editor.putInt("pref_registered_app_ver", appVersion);
        editor.commit();
    }

    public static String getAppId(Context context) {
        final SharedPreferences prefs = getRegistrationPrefs(context);
        String value = prefs.getString("pref_app_id", null);
        if (TextUtils.isEmpty(value)) {
            value = "";
        }
        return value;
    }

    /**
     * Until this is called, getFeedbackThreshold returns the default of 5.
     */
    public static void setFeedbackThreshold(Context context, int threshold) {
        getCellularPrefs(context).edit()
                .putInt("pref_feedback_thresh", threshold).apply();
    }

    public static void unregisterListener(Context context,
            SharedPreferences.OnSharedPreferenceChangeListener listener) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .unregisterOnSharedPreferenceChangeListener(listener);
    }

    public static void setAppId(Context context, String appId) {
        getRegistrationPrefs(context).edit()
                .putString("pref_app_id", appId).apply();
    }

    public static String getRegisteredMsisdn(Context context) {
        final SharedPreferences prefs = getCellularPrefs(context);
        String value = prefs.getString(
                "pref_registered_msisdn", null);
        if (TextUtils.isEmpty(value)) {
            value = "";
        }
        return value;
    }

    public static void setRegisteredMsisdn(Context context, String msisdn) {
        getCellularPrefs(context).edit()
                .putString("pref_registered_msisdn", msisdn).apply();
    }

    public static String getConnectionType(Context context) {
        final SharedPreferences prefs = getCellularPrefs(context);
        String value = prefs.getString("pref_conn_type", null);
        if (TextUtils.isEmpty(value)) {
            value = "";
        }
        return value;
    }

    public static void setConnectionType(Context context, String connectionType) {
        getCellularPrefs(context).edit()
                .putString("pref_conn_type", connectionType).apply();
    }

    /**
     * Stored in the default preferences, so listeners from registerListener see this change,
     * unlike changes to values in the two named files.
     */
    public static void setOperator(Context context, String operator) {
        SharedPreferences defaultPrefs = PreferenceManager.
                getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = defaultPrefs.edit();
        editor.putString("pref_operator", operator);
        editor.commit();
    }

    public static boolean isRegistrationSkipped(Context context) {
        // An unset preference defaults to 1, so a fresh install is not treated as skipped.
        int registrationPreference = getCellularPrefs(context).getInt(
                "pref_user_skip_reg",
                1);
        return 3 == registrationPreference;
    }

    public static boolean isDataBootstrapDone(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_data_bootstrap_done",
                        false);
    }

    /**
     * commit writes synchronously, so the flag is stored before the method returns.
     */
    public static void markDataBootstrapDone(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("pref_data_bootstrap_done",
                        true).commit();
    }

    public static boolean isTestMode(Context context) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        return preferences.getBoolean(
                "pref_test_mode", false);
    }

    public static boolean isBypassGcmKey(Context context) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        return preferences.getBoolean(
                "pref_bypass_gcm_key", false);
    }

    public static int getAppLaunchCount(Context context) {
        // Defaults to 1, so a first launch counts as one before any increment.
        return getCellularPrefs(context).getInt(
                "pref_app_launch_count", 1);
    }
    
    public static void incrementAppLaunchCount(Context context) {
        // With nothing stored the default 1 becomes 2; a stored 4 becomes 5.
        int count = getAppLaunchCount(context);
        getCellularPrefs(context).edit()
                .putInt("pref_app_launch_count", ++count).apply();
    }
    
    public static int getFeedbackThreshold(Context context) {
        return getCellularPrefs(context).getInt(
                "pref_feedback_thresh",
                5);
    }

    /**
     * Boxes a primitive lookup, so the result is never null.
     */
    public static Boolean hasMarkedRegisteredFeedback(Context context) {
        SharedPreferences prefs = getCellularPrefs(context);
        return prefs.getBoolean("pref_mark_user_registered_feedback",
                false);
    }
    
    public static void markUserRegisteredFeedback(Context context) {
        getCellularPrefs(context).edit()
                .putBoolean("pref_mark_user_registered_feedback", true)
                .apply();
    }

    private static SharedPreferences getCellularPrefs(Context context) {
        return context.getSharedPreferences(
                "pref_cellular",
                Context.MODE_PRIVATE);

    }

    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    private static int getAppVersion(Context context) {
        // A missing entry for this app's own package is turned into an unchecked RuntimeException
        // rather than returned as a value.
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    private static SharedPreferences getRegistrationPrefs(Context context) {
        return context.getSharedPreferences(
                "pref_registration",
                Context.MODE_PRIVATE);
    }
    
}
