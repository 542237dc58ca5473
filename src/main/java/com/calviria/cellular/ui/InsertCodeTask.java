/*
 * Background task that inserts one code row, built from the values given at construction, into
 * CodesContract.CODES_URI. It then posts UndoSnackbarRunnable to the UI thread, which shows a
 * confirmation on the calling fragment's view.
 */
package com.calviria.cellular.ui;

import android.content.ContentValues;
import android.os.AsyncTask;

import com.calviria.cellular.provider.CodesContract;

class InsertCodeTask extends AsyncTask<Void, Void, Void> {

    final ScreenTabFragment caller;
    final int isCustom, isFav, screen, tab, type;
    final String connection, name, desc, digits, extra;

    /**
     * Same argument order as CodeClickListener, but with isCustom before isFav.
     */
    InsertCodeTask(final ScreenTabFragment caller, final int screen, final int tab, final String connection, final int type,
                   final String name, final String desc, final String digits, final String extra, final int isCustom, final int isFav) {
        super();
        this.caller = caller;
        this.screen = screen;
        this.tab = tab;
        this.connection = connection;
        this.type = type;
        this.name = name;
        this.desc = desc;
        this.digits = digits;
        this.extra = extra;
        this.isCustom = isCustom;
        this.isFav = isFav;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Column names match the ones FavoritesFragment loads and reads.
        ContentValues values = new ContentValues();
        values.put("code_screen", screen);
        values.put("code_tab", tab);
        values.put("code_connection", connection);
        values.put("code_type", type);
        values.put("code_name", name);
        values.put("code_desc", desc);
        values.put("code_digits", digits);
        values.put("code_extra", extra);
        values.put("code_is_custom", isCustom);
        values.put("code_is_fav", isFav);
        // Runs on the worker thread and needs the fragment still attached, since getActivity is
        // called here and again for the snackbar.
        caller.getActivity().getContentResolver().insert(CodesContract.CODES_URI, values);

        // The snackbar touches views, so it is posted to the UI thread instead of being shown from
        // the background.
        caller.getActivity().runOnUiThread(new UndoSnackbarRunnable(this));

        return null;
    }
}
