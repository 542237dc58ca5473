/*
 * Closes the registration screen with RESULT_CANCELED after storing 2 as the skip-registration
 * value.
 */
package com.calviria.cellular.ui;

import android.app.Activity;
import android.view.View;

import com.calviria.cellular.data.AppPreferences;

/**
 * Handle taps on the skip link to skip the registration dialog.
 */
class RegisterSkipListener implements View.OnClickListener {

    final RegisterActivity activity;

    RegisterSkipListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Saved before finish, so the value is already in preferences when the caller gets the
        // cancelled result.
        AppPreferences.setSkipRegistration(activity.getApplicationContext(), 2);
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

}
