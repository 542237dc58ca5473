package com.calviria.cellular.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Intent;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import com.calviria.cellular.AppHost;
import com.calviria.cellular.R;
import com.calviria.cellular.gcm.GcmIntentService;
import com.calviria.cellular.provider.CodesContract;
import com.calviria.cellular.services.OpcodesPullService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    TelecomScreenActivity activity;

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        activity = AppHost.openApp("pre");
    }

    /** Delivers a push as the push client broadcasts it, and runs the service it reaches. */
    private void push(String messageType, String action) throws Exception {
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.calviria.cellular");
        if (messageType != null) {
            push.putExtra("message_type", messageType);
        }
        push.putExtra("action", action);
        AppHost.app().sendBroadcast(push);
        AppHost.settle();
        assertEquals(GcmIntentService.class.getName(), AppHost.runNextService().getComponent().getClassName());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    private NotificationManager notifications() {
        return (NotificationManager) AppHost.app().getSystemService(NotificationManager.class);
    }

    @Test
    public void aReloadPushPullsFreshCodesAndPostsANotification() throws Exception {
        push(null, "reload");
        Intent pull = shadowOf(AppHost.app()).peekNextStartedService();
        assertEquals(OpcodesPullService.class.getName(), pull.getComponent().getClassName());
        assertEquals(1, pull.getIntExtra("opcode_load_invocation_type", 0));

        Notification notification = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals(activity.getString(R.string.refresh), shadowOf(notification).getContentText());
        assertEquals(TelecomScreenActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        AppHost.runServices();
        assertEquals(3, MainScreenTest.currentList(activity).getAdapter().getItemCount());
        assertEquals("Validity", MainScreenTest.rowText(MainScreenTest.currentList(activity), 2, R.id.code_name));
        assertEquals(1, MainScreenTest.count(CodesContract.CODES_URI, "code_digits = ?", "*123*11#"));
        assertEquals(0, MainScreenTest.count(CodesContract.CODES_URI, "code_digits = ?", "*123*10#"));
    }

    @Test
    public void otherPushesStartNothingAndPostNothing() throws Exception {
        push("deleted_messages", "reload");
        push("send_error", "reload");
        push(null, "ping");
        assertNull(shadowOf(AppHost.app()).peekNextStartedService());
        assertEquals(0, shadowOf(notifications()).getAllNotifications().size());
    }

    @Test
    public void aReloadKeepsCustomCodesAndAServerThatIsDownChangesNothing() throws Exception {
        ContentValues custom = new ContentValues();
        custom.put("code_screen", 1);
        custom.put("code_tab", 1);
        custom.put("code_name", "Mine");
        custom.put("code_type", 1);
        custom.put("code_is_custom", 1);
        activity.getContentResolver().insert(CodesContract.CODES_URI, custom);

        PreferenceManager.getDefaultSharedPreferences(AppHost.app()).edit()
                .putString("pref_server_url_key", "http://127.0.0.1:1/").commit();
        activity.startService(new Intent(activity, OpcodesPullService.class));
        AppHost.runServices();
        assertEquals(20, MainScreenTest.count(CodesContract.CODES_URI, null));

        AppHost.prepare();
        activity.startService(new Intent(activity, OpcodesPullService.class));
        AppHost.runServices();
        assertEquals(1, MainScreenTest.count(CodesContract.CODES_URI, "code_name = ?", "Mine"));
        assertEquals(1, MainScreenTest.count(CodesContract.CODES_URI, "code_name = ?", "Validity"));
    }
}
