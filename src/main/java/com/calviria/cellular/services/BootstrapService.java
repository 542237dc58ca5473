package com.calviria.cellular.services;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.calviria.cellular.R;
import com.calviria.cellular.data.AppPreferences;
import com.calviria.cellular.data.ResourceReader;
import com.calviria.cellular.data.ResponseParser;
import com.calviria.cellular.provider.CodesContract;
import com.calviria.cellular.telephony.OperatorLookup;
import com.calviria.cellular.telephony.PhoneState;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import java.util.Vector;

/**
 * Loads the bundled operators, codes and bank data into CodesProvider on the first start.
 */
public class BootstrapService extends IntentService {
    public static final String TAG = BootstrapService.class.getSimpleName();

    public BootstrapService() {
        super("BootstrapService");
    }

    private void insert(Uri uri, Vector rows) {
        getContentResolver().bulkInsert(uri, (ContentValues[]) rows.toArray(new ContentValues[rows.size()]));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            JSONObject data = (JSONObject) new JSONParser().parse(ResourceReader.readRawResource(this, R.raw.bootstrap));
            ResponseParser parser = new ResponseParser(this);

            // The operators go in first: the codes are picked by the SIM's operator and circle.
            parser.loadOperators(data);
            insert(CodesContract.NETWORK_URI, parser.getOperators());

            PhoneState phoneState = new PhoneState();
            phoneState.loadPhoneState(this);
            parser.loadCodes(data, new OperatorLookup(this, phoneState));
            insert(CodesContract.CODES_URI, parser.getCodes());

            parser.loadBankData(data);
            insert(CodesContract.BANKS_URI, parser.getBanks());
            insert(CodesContract.CITIES_URI, parser.getCities());
            insert(CodesContract.DISTRICTS_URI, parser.getDistricts());
            insert(CodesContract.STATES_URI, parser.getStates());
            insert(CodesContract.BANK_DETAILS_URI, parser.getBankDetails());
            getContentResolver().call(CodesContract.CONTENT_URI, "createIndexes", null, null);

            AppPreferences.markDataBootstrapDone(this);
        } catch (Exception e) {
            Log.e(TAG, "Bundled data not loaded", e);
        }
    }
}
