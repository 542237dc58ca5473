/*
 * Classifies TelephonyManager network-type constants into the GPRS/EDGE, CDMA and UMTS/HSPA groups
 * that PhoneState uses when reading cell locations. It also builds, once at class load, a
 * read-only table from each listed type, including UNKNOWN, to a display-name string resource.
 */
package com.calviria.cellular.data;

import android.telephony.TelephonyManager;

import com.calviria.cellular.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class NetworkTypes {

    /**
     * Raw map whose keys are boxed network-type ints and whose values are string resource IDs.
     */
    private static final Map typeNames;

    static {
        Map map = new HashMap();
        map.put(Integer.valueOf(TelephonyManager.NETWORK_TYPE_1xRTT),
                R.string.rtt);
        map.put(Integer.valueOf(TelephonyManager.NETWORK_TYPE_CDMA),
                R.string.cdma);
        map.put(Integer.valueOf(TelephonyManager.NETWORK_TYPE_EDGE),
                R.string.edge);
        map.put(Integer.valueOf(TelephonyManager.NETWORK_TYPE_EHRPD),
                R.string.ehrpd);
        map.put(Integer.valueOf(TelephonyManager.NETWORK_TYPE_EVDO_0),
                R.string.evdo_0);
        map.put(Integer.valueOf(TelephonyManager.NETWORK_TYPE_EVDO_A),
                R.string.evdo_a);
        map.put(Integer.valueOf(TelephonyManager.NETWORK_TYPE_EVDO_B),
                R.string.evdo_b);
        map.put(Integer.valueOf(TelephonyManager.NETWORK_TYPE_GPRS),
                R.string.gprs);
        map.put(Integer.valueOf(TelephonyManager.NETWORK_TYPE_HSDPA),
                R.string.hsdpa);
        map.put(Integer.valueOf(TelephonyManager.NETWORK_TYPE_HSPA),
                R.string.hspa);
        map.put(Integer.valueOf(TelephonyManager.NETWORK_TYPE_HSPAP),
                R.string.hspap);
        map.put(Integer.valueOf(TelephonyManager.NETWORK_TYPE_HSUPA),
                R.string.hsupa);
        map.put(Integer.valueOf(TelephonyManager.NETWORK_TYPE_IDEN),
                R.string.iden);
        map.put(Integer.valueOf(TelephonyManager.NETWORK_TYPE_LTE),
                R.string.lte);
        map.put(Integer.valueOf(TelephonyManager.NETWORK_TYPE_UMTS),
                R.string.umts);
        map.put(Integer.valueOf(TelephonyManager.NETWORK_TYPE_UNKNOWN),
                R.string.unknown);
        // Wrapping makes any later put throw UnsupportedOperationException, so the table is fixed
        // after class load.
        typeNames = Collections.unmodifiableMap(map);
    }

    public static boolean isGprsOrEdge(int networkType) {
        // Only the two GSM data types; the UMTS family is tested separately by isUmtsFamily.
        return networkType == TelephonyManager.NETWORK_TYPE_GPRS
                || networkType == TelephonyManager.NETWORK_TYPE_EDGE;
    }

    public static boolean isCdma(int networkType) {
        return networkType == TelephonyManager.NETWORK_TYPE_CDMA;
    }

    public static boolean isUmtsFamily(int networkType) {
        // HSPAP, LTE and the EVDO types are not in this group, so they return false here.
        return networkType == TelephonyManager.NETWORK_TYPE_UMTS
                || networkType == TelephonyManager.NETWORK_TYPE_HSDPA
                || networkType == TelephonyManager.NETWORK_TYPE_HSUPA
                || networkType == TelephonyManager.NETWORK_TYPE_HSPA;
    }
}
