package com.calviria.cellular.ui;

import android.content.DialogInterface;

/**
 * Handle tap on Cancel button from dialog box.
 */
class RequestDialogNegativeListener implements DialogInterface.OnClickListener {

    final FeedbackRequestDialog dialog;
    RequestDialogNegativeListener(FeedbackRequestDialog feedbackRequestDialog) {
        dialog = feedbackRequestDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int whichButton) {
        // Leaves preferences untouched, so maybeShowPrompt can prompt again.
        dialog.dismiss(); // do nothing, dismiss
    }

}
