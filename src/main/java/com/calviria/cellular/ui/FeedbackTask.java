package com.calviria.cellular.ui;

import android.app.Activity;
import android.os.AsyncTask;

import com.calviria.cellular.data.ServerApi;

/**
 * Send feedback in the background.
 */
class FeedbackTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * All feedback fields are captured at construction, so later edits in the activity do not
     * change a running send.
     */
    final FeedbackActivity activity;
    final String subject;
    final String message;
    final String email;
    final String deviceInfo;
    final String appVersion;

    FeedbackTask(FeedbackActivity feedbackActivity, String subject, String message,
                 String email, String deviceInfo, String appVersion) {
        activity = feedbackActivity;
        this.subject = subject;
        this.message = message;
        this.email = email;
        this.deviceInfo = deviceInfo;
        this.appVersion = appVersion;
    }

    // send feedback
    protected Boolean sendFeedback(Void... params) {
        // Success only means the server call returned non-null; the response content is not
        // checked.
        boolean success = ServerApi.sendFeedback(activity.getApplicationContext(), subject, message, email, deviceInfo, appVersion) != null;
        return success;
    }

    // show a toast msg
    protected void onFeedbackSent(Boolean result) {
        // The progress dialog shown in onPreExecute is dismissed first. The activity then finishes
        // with RESULT_OK whether or not sending succeeded.
        activity.progressDialog2.dismiss();
        activity.runOnUiThread(new FeedbackResultRunnable(this, result));
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    // Method that runs in background thread
    @Override
    protected Boolean doInBackground(Void... params) {
        return sendFeedback(params);
    }

    // Method that runs in UI thread before background thread
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.showProgressDialog();
    }

    // Method that runs in UI thread after backgound thread
    @Override
    protected void onPostExecute(Boolean result) {
        onFeedbackSent(result);
    }

}
