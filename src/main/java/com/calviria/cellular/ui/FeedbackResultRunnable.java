/*
 * Reports the outcome of a feedback send as a short toast, and on success also records in the app
 * preferences that the user sent feedback.
 */
package com.calviria.cellular.ui;

import android.widget.Toast;

import com.calviria.cellular.R;
import com.calviria.cellular.data.AppPreferences;

class FeedbackResultRunnable implements Runnable {
    final FeedbackTask task;
    final Boolean success;
    FeedbackResultRunnable(FeedbackTask task, Boolean success) {
        this.task = task;
        this.success = success;
    }

    @Override
    public void run() {
        // FeedbackTask passes its background result here, which is true only when the server call
        // returned a non-null response.
        if (success) {
            AppPreferences.markUserRegisteredFeedback(task.activity.getApplicationContext());
            Toast.makeText(task.activity.getApplicationContext(), task.activity.getString(R.string.feedback_thanks_msg), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(task.activity.getApplicationContext(), task.activity.getString(R.string.feedback_failed_msg), Toast.LENGTH_SHORT).show();
        }
    }
}
