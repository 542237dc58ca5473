/*
 * Reports the dialog's row position to its listener as deleted when a listener is set, then
 * dismisses the dialog either way.
 */
package com.calviria.cellular.ui;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {

    final CodeHelperDialog dialog;

    DeleteClickListener(final CodeHelperDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.listener != null) {
            dialog.listener.onCodeDeleted(dialog.position);
        }
        dialog.dismiss();
    }
}
