/*
 * Dial button handler: the dialog checks its prompts and passes them on only when all of them are
 * filled.
 */
package com.calviria.cellular.ui;

import android.view.View;

class DialClickListener implements View.OnClickListener {

    final CodeHelperDialog dialog;

    DialClickListener(final CodeHelperDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.submitPrompts();
    }
}
