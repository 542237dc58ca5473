/*
 * Saves the number typed into the registration field and closes the screen with RESULT_OK, or
 * keeps the screen open when the field is empty.
 */
package com.calviria.cellular.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.calviria.cellular.data.AppPreferences;

/**
 * Handle taps on the register button.
 */
class RegisterSubmitListener implements View.OnClickListener {

    final RegisterActivity activity;

    RegisterSubmitListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Trimmed first, so input made only of spaces counts as empty.
        String msisdn = activity.msisdnField.getText().toString().trim();
        if (TextUtils.isEmpty(msisdn)) {
            // Focus returns to the field, and nothing is saved or closed.
            activity.msisdnField.requestFocus();
        } else {
            AppPreferences.setRegisteredMsisdn(activity.getApplicationContext(), msisdn);
            // Stores 3 here, unlike the 2 written by the skip link.
            AppPreferences.setSkipRegistration(activity.getApplicationContext(), 3);
            activity.setResult(Activity.RESULT_OK);
            activity.finish(); // all done
        }
    }

}
