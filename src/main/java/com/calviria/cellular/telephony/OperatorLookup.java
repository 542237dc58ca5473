/*
 * Finds the device's operator and circle names by querying the network table of the codes content
 * provider for the SIM's MCC followed by its MNC. The lookup runs once in the constructor, so the
 * names reflect the PhoneState given at that time.
 */
package com.calviria.cellular.telephony;

import android.content.Context;
import android.database.Cursor;

import com.calviria.cellular.provider.CodesContract;

public class OperatorLookup {

    public static final String TAG=OperatorLookup.class.getName();

    String operatorName;
    String circleName;

    public OperatorLookup(Context context, PhoneState phoneState) {
        queryOperator(context, phoneState);
    }
    
    private void queryOperator(Context context, PhoneState phoneState) {
        String[] projection = {
                "network_mccmnc",
                "network_operator",
                "network_circle"
        };
        // Example: MCC "404" and MNC "45" give "40445"; if the SIM was not ready, both are null
        // and the key becomes "nullnull".
        final String mccMnc = phoneState.getSimMcc()
                + phoneState.getSimMnc();
        Cursor cursor = context.getContentResolver().query(
                CodesContract.NETWORK_URI, projection, "network_mccmnc = ? ",
                new String[] { mccMnc }, null);
        if (cursor != null) {
            // Only the first matching row is used; with no match or a null cursor both names stay
            // null, which ResponseParser.loadCodes cannot accept.
            if (cursor.moveToFirst()) {
                operatorName = cursor.getString(cursor
                        .getColumnIndex("network_operator"));
                circleName = cursor.getString(cursor
                        .getColumnIndex("network_circle"));
                cursor.close();
                return;
            }
            cursor.close();
        }
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getCircleName() {
        return circleName;
    }
}
