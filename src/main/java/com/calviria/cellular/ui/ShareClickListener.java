/*
 * Share button handler; the dialog builds and starts a plain-text send intent for its code.
 */
package com.calviria.cellular.ui;

import android.view.View;

class ShareClickListener implements View.OnClickListener {

    final CodeHelperDialog dialog;

    ShareClickListener(final CodeHelperDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.shareCode();
    }
}
