/*
 * Collects a snapshot of telephony state when loadPhoneState is called: SIM codes and names,
 * subscriber and device identifiers, serving-cell ID and area code, and network operator details.
 * SIM and network fields are set only while the SIM is ready, so they otherwise keep their
 * previous values, or null and 0 before the first load. Reading these values needs the Android
 * phone-state and location permissions.
 */
package com.calviria.cellular.telephony;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.calviria.cellular.data.NetworkTypes;

import java.util.List;

public class PhoneState {

    String subscriberId;
    int phoneType;
    String simCountryIso;
    String networkCountryIso;
    String simOperatorName;
    String networkOperatorName;
    String networkOperator;
    String deviceId;
    String simMcc;
    String simMnc;
    String networkMcc;
    String networkMnc;
    String carrierName;
    int cellId;
    int lac;
    boolean roaming;
    int networkType;

    /**
     * On GPRS or EDGE the location is read only when present. On other non-CDMA networks it is
     * also read, while CDMA is skipped. cellId and lac keep their previous values when nothing is
     * read.
     */
    @SuppressLint("NewApi")
    private void readCellLocation(TelephonyManager manager) {
        CellLocation cellLocation = manager.getCellLocation();
        if (NetworkTypes.isGprsOrEdge(manager.getNetworkType()) && cellLocation != null) {
            cellId = ((GsmCellLocation) cellLocation).getCid();
            lac = ((GsmCellLocation) cellLocation).getLac();
        } else if (!NetworkTypes.isCdma(manager.getNetworkType())) {
            // CDMA cell locations are not read
            GsmCellLocation location = (GsmCellLocation) cellLocation;
            if (location != null) {
                cellId = location.getCid();
                lac = location.getLac();
            }
        }
        boolean hasCellInfoList = false;
        // getAllCellInfo is called only above API 17; when it returns no cells, or on older
        // versions, neighbouring cells are read instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            List<CellInfo> list = manager.getAllCellInfo();
            if (list != null && list.size() > 0) {
                hasCellInfoList = true;
            }
        }
        if (!hasCellInfoList) {
            readNeighboringCells(manager);
        }
    }

    private void readNeighboringCells(TelephonyManager manager) {
        List<NeighboringCellInfo> neighbors = manager.getNeighboringCellInfo();
        if (neighbors != null) {
            for (NeighboringCellInfo info : neighbors) {
                int networkType = info.getNetworkType();
                if (!NetworkTypes.isGprsOrEdge(networkType)
                        && NetworkTypes.isUmtsFamily(networkType)) {
                }
            }
        }
    }

    private void readOperatorInfo(TelephonyManager manager) {
        // Roaming and network operator fields are read only when the SIM is ready.
        switch (manager.getSimState()) {
        case TelephonyManager.SIM_STATE_READY:
            roaming = manager.isNetworkRoaming();
            networkCountryIso = manager.getNetworkCountryIso();
            networkOperator = manager.getNetworkOperator();
            networkOperatorName = manager.getNetworkOperatorName();

            // Empty while the phone is not registered on a network
            if (!TextUtils.isEmpty(networkOperator)) {
                // The operator code splits after three digits: "40445" gives MCC "404" and MNC
                // "45".
                networkMcc = networkOperator.substring(0, 3);
                networkMnc = networkOperator.substring(3);
            }
            break;
        default:
            break;
        }

    }

    public String getSimOperatorName() {
        return simOperatorName;
    }

    /**
     * Fills the SIM fields first, then the identifiers, and last the cell location and network
     * operator details.
     */
    public void loadPhoneState(Context context) {
        TelephonyManager manager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        carrierName = manager.getNetworkOperatorName();
        phoneType = manager.getPhoneType();
        networkType = manager.getNetworkType();

        switch (manager.getSimState()) {
        case TelephonyManager.SIM_STATE_READY:
            simCountryIso = manager.getSimCountryIso();
            String simOperator = manager.getSimOperator();
            // MNCs can be two or three digits, so the MNC is everything after the three-digit MCC:
            // "310260" gives "310" and "260".
            simMcc = simOperator.substring(0, 3);
            simMnc = simOperator.substring(3);
            simOperatorName = manager.getSimOperatorName();
            break;

        default:
            break;
        }

        subscriberId = manager.getSubscriberId();
        deviceId = manager.getDeviceId();
        // Falls back to the ANDROID_ID setting when the telephony device ID is null or empty.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        readCellLocation(manager);
        readOperatorInfo(manager);
    }

    /**
     * Null unless the SIM was ready during loadPhoneState; OperatorLookup joins it with getSimMnc
     * to form its query key.
     */
    public String getSimMcc() {
        return simMcc;
    }

    public String getSimMnc() {
        return simMnc;
    }

    public String getSubscriberId() {
        return subscriberId;
    }

    public String getDeviceId() {
        return deviceId;
    }

}
