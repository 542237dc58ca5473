package com.calviria.cellular.services;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.util.Log;

import com.calviria.cellular.data.AppPreferences;
import com.calviria.cellular.data.ResponseParser;
import com.calviria.cellular.data.ServerApi;
import com.calviria.cellular.data.ServerConfig;
import com.calviria.cellular.provider.CodesContract;
import com.calviria.cellular.telephony.OperatorLookup;
import com.calviria.cellular.telephony.PhoneState;

import org.json.simple.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Fetches this phone's codes from the server and reloads them in CodesProvider. Custom codes stay.
 */
public class OpcodesPullService extends IntentService {
    public static final String TAG = OpcodesPullService.class.getSimpleName();

    public OpcodesPullService() {
        super("OpcodesPullService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        PhoneState phoneState = new PhoneState();
        phoneState.loadPhoneState(this);

        Map params = new HashMap();
        params.put("reqType", "Opcodes");
        params.put("mccmnc", phoneState.getSimMcc() + phoneState.getSimMnc());
        params.put("connection", AppPreferences.getConnectionType(this));
        try {
            JSONObject response = ServerApi.post(ServerConfig.getServerUrl(this), params);
            if (response == null) {
                return;
            }
            ResponseParser parser = new ResponseParser(this);
            parser.loadCodes(response, new OperatorLookup(this, phoneState));
            Vector codes = parser.getCodes();
            getContentResolver().bulkInsert(CodesContract.CODES_URI, (ContentValues[]) codes.toArray(new ContentValues[codes.size()]));
        } catch (Exception e) {
            Log.e(TAG, "Codes not reloaded", e);
        }
    }
}
