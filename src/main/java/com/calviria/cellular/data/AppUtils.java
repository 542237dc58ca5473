/*
 * Static helpers that query the Android system: they find a map key by its value, check whether
 * OpcodesPullService or BootstrapService is among the running services, test for an active
 * network, and build a label from the app's name and version. The methods share no state, so any
 * component holding a Context can call them in any order.
 */
package com.calviria.cellular.data;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import com.calviria.cellular.R;
import com.calviria.cellular.services.BootstrapService;
import com.calviria.cellular.services.OpcodesPullService;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AppUtils {

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("d MMMM yyyy HH:MM:SS", Locale.getDefault());

    // values are compared by identity
    public static Object findKeyByValue(Map map, Object value) {
        Object ret = null;
        for (Object o : map.entrySet()) {
            Map.Entry entry = (Map.Entry)o;
            if (value == entry.getValue()) {
                ret = entry.getKey();
                break;
            }
        }
        return ret;
    }

    public static boolean isOpcodeServiceRunning(Context context) {
        boolean isRunning = false;
        ActivityManager serviceManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = serviceManager
                .getRunningServices(Integer.MAX_VALUE);
        for (int i = 0, l = services.size(); i < l; i++)
        {
            if (OpcodesPullService.class.getName().equals(services.get(i).service.getClassName()))
            {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }


    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means there is no default network, so the method returns false
        // before it calls isConnectedOrConnecting. A network that is still connecting counts as
        // available.
        return connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    public static String getAppVersionLabel(Context context) {
      String appLabel =  context.getString(R.string.app_name);
        try {
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appLabel += " v"+ info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appLabel;
    }


    public static boolean isBootstrapServiceRunning(Context context) {
        boolean isRunning = false;
        ActivityManager serviceManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = serviceManager
                .getRunningServices(Integer.MAX_VALUE);
        for (int i = 0, l = services.size(); i < l; i++)
        {
            if (BootstrapService.class.getName().equals(services.get(i).service.getClassName()))
            {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

}
