/*
 * Handles incoming GCM messages on the IntentService worker thread. Only regular messages whose
 * extras carry action "reload" do anything: if OpcodesPullService is not already running, it is
 * started and the user is shown a notification that opens TelecomScreenActivity. Every intent,
 * handled or ignored, is then passed to GcmBroadcastReceiver.completeWakefulIntent.
 */
package com.calviria.cellular.gcm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.calviria.cellular.R;
import com.calviria.cellular.data.AppUtils;
import com.calviria.cellular.services.OpcodesPullService;
import com.calviria.cellular.ui.TelecomScreenActivity;

public class GcmIntentService extends IntentService {
    public static final String logTag = GcmIntentService.class.getSimpleName();
    private NotificationManager notificationManager;

    public GcmIntentService() {
        super("GcmIntentService");
    }

    private void handleReloadRequest(Bundle bundle) {
        // The null check must stay first, because equals is called on the extra itself.
        if ((bundle.get("action") != null)
                && (bundle.get("action").equals("reload"))) {
            // If the pull service is already running, no new start and no notification happen.
            if (!AppUtils.isOpcodeServiceRunning(this)) {
                Intent pullIntent = new Intent(this, OpcodesPullService.class);
                pullIntent.putExtra("opcode_load_invocation_type", 1);
                startService(pullIntent);

                String message = getString(R.string.refresh);
                showNotification(message);
            }
        }
    }

    private void showNotification(String message) {
        Intent resultIntent = new Intent(this, TelecomScreenActivity.class);
        // NEW_TASK together with CLEAR_TASK opens the activity in a fresh task and finishes any
        // activities already in that task.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0,
                resultIntent, 0);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                this)
                .setSmallIcon(R.drawable.holo_light_ic_action_dialer)
                .setContentTitle(getResources().getString(
                        R.string.app_name)).setStyle(new NotificationCompat.BigTextStyle().bigText(
                        message)).setContentText(message);
        mBuilder.setContentIntent(resultPendingIntent);
        mBuilder.setAutoCancel(true);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Because the id is always 1, each new reload notification replaces the previous one
        // rather than stacking. Auto-cancel removes it once it is tapped.
        notificationManager.notify(1, mBuilder.build());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging
                .getInstance(this);
        String messageType = gcm.getMessageType(intent);

        // Intents with empty extras skip all handling but still reach completeWakefulIntent below.
        if (!extras.isEmpty()) {
            if ("send_error"
                    .equals(messageType)) {
                // send errors are ignored
            } else if ("deleted_messages"
                    .equals(messageType)) {
                // deleted-message notices are ignored
            } else if ("gcm"
                    .equals(messageType)) {
                handleReloadRequest(extras);
            }
        }
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }
}
