// Stand-in for the push messaging client, which no registry serves. It keeps this device's
// registration id in the app's own preferences and tells the type of a received push; it talks to
// no push service.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    private final SharedPreferences store;

    private GoogleCloudMessaging(Context context) {
        store = context.getSharedPreferences("push_client", Context.MODE_PRIVATE);
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context.getApplicationContext());
    }

    /** The type of a received push: its "message_type" extra, or "gcm" for a plain message. */
    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type != null ? type : "gcm";
    }

    /** Registers this device and gives its registration id, the same until it is unregistered. */
    public String register() throws IOException {
        String id = store.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            if (!store.edit().putString("registration_id", id).commit()) {
                throw new IOException("registration not saved");
            }
        }
        return id;
    }

    /** Unregisters this device. */
    public void unregister() throws IOException {
        if (!store.edit().clear().commit()) {
            throw new IOException("unregistration not saved");
        }
    }
}
