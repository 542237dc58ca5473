/*
 * Builds the feedback request dialog: its send button opens FeedbackActivity and its later button
 * dismisses the dialog.
 */
package com.calviria.cellular.ui;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.calviria.cellular.R;

public class FeedbackRequestDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // build alert dialog to show
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Each button listener holds this fragment, so it can start an activity from it or dismiss
        // it.
        builder.setMessage(R.string.feedback_request_msg)
                .setPositiveButton(R.string.send, new RequestDialogPositiveListener(this))
                .setNegativeButton(R.string.later, new RequestDialogNegativeListener(this));
        return builder.create();
    }

}
