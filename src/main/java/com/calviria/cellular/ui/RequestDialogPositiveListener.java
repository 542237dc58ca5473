/*
 * Opens FeedbackActivity from the feedback request dialog when its positive button is pressed.
 */
package com.calviria.cellular.ui;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Handle tap on OK button from dialog box.
 */
class RequestDialogPositiveListener implements DialogInterface.OnClickListener {

    final FeedbackRequestDialog dialog;

    RequestDialogPositiveListener(FeedbackRequestDialog feedbackRequestDialog) {
        dialog = feedbackRequestDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int whichButton) {
        // There is no explicit dismiss; clicking an AlertDialog button closes the dialog itself.
        dialog.startActivity(new Intent(dialog.getActivity(), FeedbackActivity.class));
    }

}
