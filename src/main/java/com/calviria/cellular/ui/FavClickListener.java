/*
 * Favourite button handler; the dialog flips the flag and writes it on a worker thread.
 */
package com.calviria.cellular.ui;

import android.view.View;

class FavClickListener implements View.OnClickListener {

    final CodeHelperDialog dialog;

    FavClickListener(final CodeHelperDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.toggleFavorite();
    }
}
