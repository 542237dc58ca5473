package com.calviria.cellular.ui;

import android.content.Context;
import android.os.AsyncTask;

import com.calviria.cellular.R;
import com.calviria.cellular.telephony.PhoneState;
import com.calviria.cellular.data.AppPreferences;
import com.calviria.cellular.data.AppUtils;
import com.calviria.cellular.data.ServerApi;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Unregisters from the server in the background.
 */
class UnregisterTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * The host must be set before the task runs. Its registerTask, progressDialog and registerItem
     * are read on both threads.
     */
    final BaseDrawerActivity host;
    final String registrationId;
    final String msisdn;
    final String connectionType;
    final Context appContext;

    UnregisterTask(BaseDrawerActivity host, String registrationId, String msisdn, String connectionType) {
        this.host = host;
        this.registrationId = registrationId;
        this.msisdn = msisdn;
        this.connectionType = connectionType;
        appContext = host.getApplicationContext();
    }

    /**
     * Toasts are posted to the UI thread because unregister runs in the background. Nothing is shown
     * once the host's task is cancelled.
     */
    private void showMessage(String msg) {
        if (!host.registerTask.isCancelled()) {
            host.runOnUiThread(new ToastRunnable(this, msg));
        }
    }

    /**
     * Runs on the background thread. A null response and any status other than "0" both become an
     * IOException, so one catch shows the message and returns false. Only status "0" reaches
     * clearRegistration.
     */
    protected Boolean unregister(Void... args) {
        boolean success = true;
        try {
            // initialize google play services
            if (host.gmsClient == null) {
                // Created once and kept on the host, so later runs reuse it.
                host.gmsClient = GoogleCloudMessaging.getInstance(appContext);
            }
            host.gmsClient.unregister();

            // collect device info and uniquely identify this device
            PhoneState state = new PhoneState();
            state.loadPhoneState(appContext);

            org.json.simple.JSONObject response = ServerApi.deauthenticate(appContext, registrationId,
                    state.getSubscriberId(), state.getDeviceId(),
                    state.getSimMcc(), state.getSimMnc(), "en",
                    AppUtils.getAppVersionLabel(appContext), msisdn, connectionType);
            if (response == null) {
                throw new IOException(appContext.getString(R.string.server_error));
            }
            String status = (String) response.get("status");
            if (!status.equals("0")) {
                // String.valueOf turns a missing message into the text "null" instead of throwing.
                String message = String.valueOf(response.get("message"));
                throw new IOException(appContext.getString(R.string.server_error) + " Error: " + message);
            }
            AppPreferences.clearRegistration(appContext, registrationId);
        } catch (IOException e) {
            showMessage(e.getLocalizedMessage());
            e.printStackTrace();
            success = false;
        }

        return success;
    }

    /**
     * The progress dialog is dismissed even after cancellation, but the menu title is reset only
     * when the task succeeded and was not cancelled. Clearing host.registerTask comes last.
     */
    protected void onUnregisterFinished(Boolean result) {
        host.progressDialog.dismiss();
        if (!host.registerTask.isCancelled() && result) {
            host.registerItem.setTitle(R.string.register);
        }
        host.registerTask = null;
    }

    // Method that runs in background thread
    @Override
    protected Boolean doInBackground(Void... args) {
        return unregister(args);
    }

    // Method that runs in UI thread
    @Override
    protected void onPostExecute(Boolean result) {
        onUnregisterFinished(result);
    }

}
