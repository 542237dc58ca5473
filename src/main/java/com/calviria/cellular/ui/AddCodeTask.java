/*
 * Inserts a user-added code row through the content resolver off the main thread, then schedules a
 * success message. Screen, tab and type come from the fragment's fields, the connection type from
 * app preferences, and the text values from the constructor.
 */
package com.calviria.cellular.ui;

import android.content.ContentValues;
import android.os.AsyncTask;

import com.calviria.cellular.data.AppPreferences;
import com.calviria.cellular.provider.CodesContract;

class AddCodeTask extends AsyncTask<Void, Void, Void> {
    final AddCodeFragment fragment;
    final String name;
    final String description;
    final String digits;
    final String extra;

    AddCodeTask(AddCodeFragment fragment, String name, String description, String digits, String extra) {
        this.fragment = fragment;
        this.name = name;
        this.description = description;
        this.digits = digits;
        this.extra = extra;
    }

    @Override
    protected Void doInBackground(Void... params) {
        ContentValues values = new ContentValues();
        values.put("code_screen", fragment.screen);
        values.put("code_tab", fragment.tab);
        values.put("code_connection", AppPreferences.getConnectionType(fragment.getActivity().getApplicationContext()));
        values.put("code_type", fragment.codeType);
        values.put("code_name", name);
        values.put("code_desc", description);
        values.put("code_digits", digits);
        values.put("code_extra", extra);
        // Marks the row as added by the user.
        values.put("code_is_custom", 1);

        fragment.getActivity().getContentResolver().insert(CodesContract.CODES_URI, values);

        // Goes through the fragment's handler, which was created on the main thread, so the
        // Snackbar and finish run there 200 ms after the insert.
        fragment.handler.postDelayed(new ShowSuccessRunnable(this), 200);

        return null;
    }
}
