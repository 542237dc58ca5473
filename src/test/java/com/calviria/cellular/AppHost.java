/*
 * Sets up the emulated phone, the shared stub server and the app's settings, then drives the app
 * as the system would. prepare must run first in each test: it points the server setting at the
 * stub's port and makes background tasks run inline, which the other helpers rely on. launch and
 * openApp start activities and pump the services they queue through runNextService and
 * runServices, with settle draining the main looper. textOnScreen and savePicture then read or
 * draw what the window shows.
 */
package com.calviria.cellular;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calviria.cellular.data.AppPreferences;
import com.calviria.cellular.ui.TelecomScreenActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Paths;

import stubserver.StubServer;

/**
 * Plays the host's part for the app under Robolectric: a phone with a SIM of the bundled operator
 * 40445, the stub server running with the app's settings pointing at it, and the services and
 * activities that the app starts run as the system would run them.
 */
public class AppHost {
    /**
     * Created on the first prepare and kept for the rest of the run, so every test talks to the
     * same server; only its registrations and feedback lists are emptied between tests.
     */
    public static StubServer server;

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void prepare() throws Exception {
        if (server == null) {
            // Port 0 is passed as given; the port in use is always read back through port() when
            // the URL is built below.
            server = new StubServer(0, Paths.get("stubs/server/codes.tsv"));
        }
        // Clearing here keeps one test's recorded registrations and feedback from showing up in
        // the next.
        server.registrations.clear();
        server.feedback.clear();
        ShadowTelephonyManager phone = shadowOf(app().getSystemService(TelephonyManager.class));
        phone.setSimState(TelephonyManager.SIM_STATE_READY);
        phone.setSimOperator("40445");
        phone.setNetworkOperator("40445");
        phone.setReadPhoneStatePermission(true);
        phone.setDeviceId("356938035643809");
        phone.setSubscriberId("404450123456789");
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.SEND_SMS);
        // commit writes synchronously, so the settings are in place before any activity reads
        // them.
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putBoolean("pref_test_mode", true)
                .putString("pref_server_url_key", "http://127.0.0.1:" + server.port() + "/")
                .commit();
        // Background tasks run at once, on the thread that starts them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Runs the next service the app asked to start, as the system would; gives its intent, or null. */
    public static Intent runNextService() throws Exception {
        Intent intent = shadowOf(app()).getNextStartedService();
        if (intent != null) {
            // Every queued service is taken to be an IntentService; any other kind fails the cast
            // below with a ClassCastException.
            Class<?> type = Class.forName(intent.getComponent().getClassName());
            IntentService service = (IntentService) Robolectric.buildService((Class) type, intent).create().get();
            // onHandleIntent is protected, so it is reached by reflection and called directly on
            // this thread, after create() but with no onStartCommand.
            Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
            handle.setAccessible(true);
            handle.invoke(service, intent);
        }
        return intent;
    }

    /** Runs each service the app asked to start, as the system would. */
    public static void runServices() throws Exception {
        // The queue is re-read on each pass, so services started by a running service are run too,
        // until none is left.
        while (runNextService() != null) {
        }
        settle();
    }

    /** Lets the main thread and the loaders' background threads finish what they have. */
    public static void settle() throws InterruptedException {
        // Thirty rounds of idling with 10 ms sleeps, about 300 ms of wall time, give other threads
        // time to post their results back to the main looper.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Opens the activity, runs the services it starts, then opens each activity it starts in turn; gives the top one. */
    public static Activity launch(Class<? extends Activity> type) throws Exception {
        Activity top = Robolectric.buildActivity(type).setup().get();
        runServices();
        Intent next;
        // Follows the chain of started activities, each built from the intent that asked for it,
        // so a screen that hands straight off to another ends with the last one returned.
        while ((next = shadowOf(top).getNextStartedActivity()) != null) {
            top = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
            runServices();
        }
        return top;
    }

    /**
     * Opens the app as on a later start: setup done with this connection type, the registration
     * prompt answered, the bundled data loaded.
     */
    public static TelecomScreenActivity openApp(String connectionType) throws Exception {
        AppPreferences.setConnectionType(app(), connectionType);
        // Both preferences are set before the activity is built, since setup() runs its onCreate
        // at once.
        AppPreferences.setSkipRegistration(app(), 3);
        TelecomScreenActivity activity = Robolectric.buildActivity(TelecomScreenActivity.class).setup().get();
        runServices();
        return activity;
    }

    /** The text of every view that shows on the activity's window, a line each. */
    public static String textOnScreen(Activity activity) {
        StringBuilder out = new StringBuilder();
        collectText(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collectText(View view, StringBuilder out) {
        // A view that is hidden, or whose rectangle has no visible part, is skipped along with all
        // its children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Views are visited depth-first in child order, so lines come out in layout order and
        // empty text views add no blank line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window as the screen shows it into a PNG file. */
    public static void savePicture(Activity activity, String path) throws Exception {
        View decor = activity.getWindow().getDecorView();
        int width = app().getResources().getDisplayMetrics().widthPixels;
        int height = app().getResources().getDisplayMetrics().heightPixels;
        // The window is measured and laid out at exactly the display's width and height before
        // drawing, so the picture has the screen's size whatever layout the window had before.
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
