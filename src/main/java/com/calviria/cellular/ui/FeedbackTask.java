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
    final String name;
    final String email;
    final String phone;
    final String feedback;
    final String rating;

    FeedbackTask(FeedbackActivity feedbackActivity, String name, String email,
                 String phone, String feedback, String rating) {
        activity = feedbackActivity;
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.feedback = feedback;
        this.rating = rating;
    }

    // send feedback
    protected Boolean sendFeedback(Void... params) {
        // Success only means the server call returned non-null; the response content is not
        // checked.
        return ServerApi.sendFeedback(activity.getApplicationContext(), name, email, phone, feedback, rating) != null;
    }

    // show a toast msg
    protected void onFeedbackSent(Boolean result) {
        // The progress dialog shown in onPreExecute is dismissed first. The activity then finishes
        // with RESULT_OK whether or not sending succeeded.
        activity.progressDialog.dismiss();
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
