package com.calviria.cellular.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.RatingBar;

import com.calviria.cellular.AppHost;
import com.calviria.cellular.R;
import com.calviria.cellular.data.AppPreferences;
import com.calviria.cellular.data.ServerApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ServerTest {

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
    }

    private static void serverDown() {
        PreferenceManager.getDefaultSharedPreferences(AppHost.app()).edit()
                .putString("pref_server_url_key", "http://127.0.0.1:1/").commit();
    }

    /** Opens the app with its registration prompt, submits the number and hands the result back. */
    private TelecomScreenActivity register(String msisdn) throws Exception {
        AppPreferences.setConnectionType(AppHost.app(), "pre");
        TelecomScreenActivity main = Robolectric.buildActivity(TelecomScreenActivity.class).setup().get();
        AppHost.runServices();
        Intent prompt = shadowOf(main).getNextStartedActivity();
        RegisterActivity form = Robolectric.buildActivity(RegisterActivity.class, prompt).setup().get();
        form.msisdnField.setText(msisdn);
        form.findViewById(R.id.submit).performClick();
        assertTrue(form.isFinishing());
        shadowOf(main).receiveResult(prompt, shadowOf(form).getResultCode(), null);
        AppHost.settle();
        return main;
    }

    @Test
    public void theRegistrationPromptNeedsANumberOrASkip() throws Exception {
        AppPreferences.setConnectionType(AppHost.app(), "pre");
        Activity prompt = AppHost.launch(TelecomScreenActivity.class);
        RegisterActivity form = (RegisterActivity) prompt;
        form.msisdnField.setText("  ");
        form.findViewById(R.id.submit).performClick();
        assertFalse(form.isFinishing());
        assertTrue(form.msisdnField.hasFocus());

        form.findViewById(R.id.skip).performClick();
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(form).getResultCode());
        assertFalse(AppPreferences.isRegistrationSkipped(form));
    }

    @Test
    public void registeringSavesTheRegistrationTheServerIssued() throws Exception {
        TelecomScreenActivity main = register("9876543210");
        String registrationId = AppPreferences.getRegistrationId(main);
        assertFalse(registrationId.isEmpty());
        Map<String, String> held = AppHost.server.registrations.get(registrationId);
        assertEquals("9876543210", held.get("msisdn"));
        assertEquals("40445", held.get("mccmnc"));
        assertEquals("pre", held.get("connection"));
        assertEquals("Unregister", main.registerItem.getTitle());
    }

    @Test
    public void aFailedRegistrationSaysWhyAndSavesNothing() throws Exception {
        serverDown();
        TelecomScreenActivity main = register("9876543210");
        assertEquals("", AppPreferences.getRegistrationId(main));
        assertEquals(main.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
        assertEquals("Register", main.registerItem.getTitle());
    }

    @Test
    public void unregisteringClearsTheRegistrationHereAndOnTheServer() throws Exception {
        TelecomScreenActivity main = register("9876543210");
        shadowOf(main).clickMenuItem(R.id.action_register);
        AppHost.settle();
        assertTrue(AppHost.server.registrations.isEmpty());
        assertEquals("", AppPreferences.getRegistrationId(main));
        assertEquals("Register", main.registerItem.getTitle());
        assertFalse(main.progressDialog.isShowing());
        assertNull(main.registerTask);
    }

    @Test
    public void aRefusedUnregistrationShowsTheServersMessageAndKeepsTheRegistration() throws Exception {
        TelecomScreenActivity main = register("9876543210");
        String registrationId = AppPreferences.getRegistrationId(main);
        AppHost.server.registrations.clear();
        shadowOf(main).clickMenuItem(R.id.action_register);
        AppHost.settle();
        assertEquals(main.getString(R.string.server_error) + " Error: No registration for this id", ShadowToast.getTextOfLatestToast());
        assertEquals(registrationId, AppPreferences.getRegistrationId(main));
        assertEquals("Unregister", main.registerItem.getTitle());
    }

    private FeedbackActivity sendFeedback() throws Exception {
        FeedbackActivity form = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.name)).setText("Asha");
        ((EditText) form.findViewById(R.id.email)).setText("asha@example.com");
        ((EditText) form.findViewById(R.id.phone)).setText("9876543210");
        ((EditText) form.findViewById(R.id.feedback)).setText("Useful codes");
        ((RatingBar) form.findViewById(R.id.rating)).setRating(4);
        form.findViewById(R.id.send).performClick();
        AppHost.settle();
        assertTrue(form.isFinishing());
        return form;
    }

    @Test
    public void feedbackReachesTheServerAndEndsThePrompts() throws Exception {
        FeedbackActivity form = sendFeedback();
        Map<String, String> sent = AppHost.server.feedback.get(0);
        assertEquals("Asha", sent.get("name"));
        assertEquals("asha@example.com", sent.get("email"));
        assertEquals("9876543210", sent.get("phone"));
        assertEquals("Useful codes", sent.get("feedback"));
        assertEquals("4", sent.get("rating"));
        assertEquals(form.getString(R.string.feedback_thanks_msg), ShadowToast.getTextOfLatestToast());
        assertTrue(AppPreferences.hasMarkedRegisteredFeedback(form));
    }

    @Test
    public void feedbackThatFailsSaysSoAndLeavesThePromptsOn() throws Exception {
        serverDown();
        FeedbackActivity form = sendFeedback();
        assertEquals(form.getString(R.string.feedback_failed_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(AppPreferences.hasMarkedRegisteredFeedback(form));
    }

    @Test
    public void anAppIdComesFromTheServerOrNullWhenItIsDown() {
        assertNotNull(ServerApi.requestAppId(AppHost.app(), "d", "s", "404", "45", "en", "1.0", "98765", "pre").get("appid"));
        serverDown();
        assertNull(ServerApi.requestAppId(AppHost.app(), "d", "s", "404", "45", "en", "1.0", "98765", "pre"));
    }
}
