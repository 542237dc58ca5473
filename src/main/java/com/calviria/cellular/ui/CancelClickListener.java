/*
 * Closes the hosting AddCodeActivity on click; nothing entered is saved.
 */
package com.calviria.cellular.ui;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final AddCodeActivity activity;

    CancelClickListener(AddCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
