/*
 * Worker-thread half of the favourite toggle: it flips the dialog's isFav and writes it to every
 * row that matches the code's type, name, description and digits. It then posts the icon refresh
 * to the dialog's handler 500 ms later.
 */
package com.calviria.cellular.ui;

import android.content.ContentValues;

import com.calviria.cellular.provider.CodesContract;

class ToggleFavRunnable implements Runnable {

    final CodeHelperDialog dialog;

    ToggleFavRunnable(final CodeHelperDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Anything other than 1, including 0, becomes 1, and 1 becomes 0.
        dialog.isFav = dialog.isFav == 1 ? 0 : 1;

        ContentValues values = new ContentValues();
        values.put("code_is_fav", dialog.isFav);
        // Rows are matched by content, not by id, so identical duplicate rows all change together.
        dialog.getActivity().getContentResolver()
                .update(CodesContract.CODES_URI, values,
                        "code_type = ? AND code_name = ? AND code_desc = ? AND code_digits = ? ",
                        new String[]{String.valueOf(dialog.codeType), dialog.codeName, dialog.codeDesc, dialog.codeDigits});

        // The handler belongs to the thread that ran onCreateView, so the icon update runs there
        // instead of on this worker thread.
        dialog.handler.postDelayed(new ToggleFavDelayRunnable(this), 500);
    }
}
