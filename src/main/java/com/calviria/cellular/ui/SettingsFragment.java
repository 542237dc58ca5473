/*
 * Preference screen built from R.xml.preferences. It listens for preference changes through
 * AppPreferences from onCreate until onDestroy, and shows the installed version name as the
 * summary of pref_app_version_key.
 */
package com.calviria.cellular.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.calviria.cellular.R;
import com.calviria.cellular.data.AppPreferences;

public class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    static final String TAG = SettingsFragment.class.getSimpleName();

    /**
     * Application context set in onAttach, which runs before onCreate, so it is ready when the
     * listener is registered.
     */
    private Context context;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity.getApplicationContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);

        AppPreferences.registerListener(context, this);
        updateVersionSummary();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters with the same context and listener instance used in onCreate.
        AppPreferences.unregisterListener(context, this);
    }

    @Override
    public boolean onPreferenceTreeClick(final PreferenceScreen preferenceScreen, final Preference preference) {
        // Reports every preference click as handled.
        return true;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

    }

    private void updateVersionSummary() {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // For example, a version name of 1.2 shows as "v 1.2"; if the package lookup fails,
            // the summary is left as it was.
            findPreference("pref_app_version_key").setSummary("v " + packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

}
