package com.calviria.cellular.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.calviria.cellular.R;
import com.calviria.cellular.data.AppPreferences;
import com.calviria.cellular.data.AppUtils;
import com.calviria.cellular.data.ServerApi;
import com.calviria.cellular.telephony.PhoneState;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.json.simple.JSONObject;

import java.io.IOException;

/**
 * Registers with the server in the background: a push id, then the phone's state and number.
 * Gives null on success, else the reason it failed.
 */
class RegisterTask extends AsyncTask<Void, Void, String> {

    final BaseDrawerActivity host;
    final Context appContext;

    RegisterTask(BaseDrawerActivity host) {
        this.host = host;
        appContext = host.getApplicationContext();
    }

    @Override
    protected String doInBackground(Void... args) {
        try {
            if (host.gmsClient == null) {
                host.gmsClient = GoogleCloudMessaging.getInstance(appContext);
            }
            String registrationId = host.gmsClient.register();

            PhoneState state = new PhoneState();
            state.loadPhoneState(appContext);

            JSONObject response = ServerApi.authenticate(appContext, registrationId,
                    state.getSubscriberId(), state.getDeviceId(),
                    state.getSimMcc(), state.getSimMnc(), "en",
                    AppUtils.getAppVersionLabel(appContext),
                    AppPreferences.getRegisteredMsisdn(appContext), AppPreferences.getConnectionType(appContext));
            if (response == null) {
                return appContext.getString(R.string.server_error);
            }
            if (!"0".equals(response.get("status"))) {
                return appContext.getString(R.string.server_error) + " Error: " + response.get("message");
            }
            AppPreferences.saveRegistration(appContext, registrationId, state.getSubscriberId(), state.getDeviceId());
            return null;
        } catch (IOException e) {
            return e.getLocalizedMessage();
        }
    }

    @Override
    protected void onPostExecute(String error) {
        host.registerTask = null;
        if (error != null) {
            Toast.makeText(appContext, error, Toast.LENGTH_LONG).show();
        } else if (host.registerItem != null) {
            host.registerItem.setTitle(R.string.unregister);
        }
    }
}
