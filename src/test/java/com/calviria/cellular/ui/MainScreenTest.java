package com.calviria.cellular.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.TextView;

import com.calviria.cellular.AppHost;
import com.calviria.cellular.R;
import com.calviria.cellular.data.AppPreferences;
import com.calviria.cellular.provider.CodesContract;
import com.calviria.cellular.services.BootstrapService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
    }

    static int count(Uri uri, String selection, String... args) {
        try (Cursor cursor = AppHost.app().getContentResolver().query(uri, null, selection, args, null)) {
            return cursor.getCount();
        }
    }

    static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    static RecyclerView currentList(TelecomScreenActivity activity) {
        return (RecyclerView) ((ScreenTabFragment) activity.pagerAdapter.getCurrentFragment()).getView().findViewById(R.id.itemlist);
    }

    @Test
    public void firstStartRunsSetupThatSavesTheConnectionOnTheSecondTap() throws Exception {
        Activity setup = AppHost.launch(TelecomScreenActivity.class);
        assertTrue(setup instanceof SetupActivity);
        ((ViewPager) setup.findViewById(R.id.pager)).setCurrentItem(1);
        AppHost.settle();

        setup.findViewById(R.id.postpaid).performClick();
        setup.findViewById(R.id.startBoot).performClick();
        assertEquals("", AppPreferences.getConnectionType(setup));
        assertFalse(setup.isFinishing());

        setup.findViewById(R.id.startBoot).performClick();
        assertEquals("post", AppPreferences.getConnectionType(setup));
        assertTrue(setup.isFinishing());
    }

    @Test
    public void bundledDataLoadsOnceWithTheCodesOfTheSimsOperatorAndCircle() throws Exception {
        AppHost.openApp("pre");
        assertTrue(AppPreferences.isDataBootstrapDone(AppHost.app()));
        assertEquals(3, count(CodesContract.NETWORK_URI, null));
        // Alpha Mobile in Karnataka: no Beta Tel code and no Delhi helpline.
        assertEquals(19, count(CodesContract.CODES_URI, null));
        assertEquals(0, count(CodesContract.CODES_URI, "code_digits = ?", "199"));
        assertEquals(1, count(CodesContract.CODES_URI, "code_digits = ?", "1902"));
        assertEquals(2, count(CodesContract.BANKS_URI, null));
        assertEquals(3, count(CodesContract.CITIES_URI, null));
        assertEquals(5, count(CodesContract.BANK_DETAILS_URI, null));

        Robolectric.buildActivity(TelecomScreenActivity.class).setup();
        assertNull(shadowOf(AppHost.app()).peekNextStartedService());
    }

    @Test
    public void bundledDataLoadsWithNoNetworkRegistrationAndNoCellLocation() throws Exception {
        ShadowTelephonyManager phone = shadowOf(AppHost.app().getSystemService(TelephonyManager.class));
        phone.setNetworkOperator("");
        phone.setNetworkType(TelephonyManager.NETWORK_TYPE_GPRS);
        AppHost.openApp("pre");
        assertTrue(AppPreferences.isDataBootstrapDone(AppHost.app()));
        assertEquals(19, count(CodesContract.CODES_URI, null));
    }

    @Test
    public void tabsListTheCodesOfTheSavedConnectionType() throws Exception {
        TelecomScreenActivity activity = AppHost.openApp("post");
        assertEquals("Enquiry", activity.pagerAdapter.getPageTitle(0));
        assertEquals(5, activity.pagerAdapter.getCount());

        RecyclerView list = currentList(activity);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Balance", rowText(list, 0, R.id.code_name));
        assertEquals("Bill amount", rowText(list, 1, R.id.code_name));
    }

    @Test
    public void drawerOpensSectionsListsSettingsBankSearchAndFeedback() throws Exception {
        TelecomScreenActivity activity = AppHost.openApp("pre");
        ListView drawer = (ListView) activity.findViewById(R.id.drawer);

        drawer.performItemClick(null, 2, 2);
        AppHost.settle();
        assertEquals("SMS 139", activity.pagerAdapter.getPageTitle(0));
        assertEquals("PNR status", rowText(currentList(activity), 0, R.id.code_name));

        drawer.performItemClick(null, 3, 3);
        AppHost.settle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof FavsFragment);

        drawer.performItemClick(null, 4, 4);
        AppHost.settle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof FavoritesFragment);

        drawer.performItemClick(null, 6, 6);
        activity.getFragmentManager().executePendingTransactions();
        PreferenceFragment settings = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.content_frame);
        assertEquals("v 1.0", settings.findPreference("pref_app_version_key").getSummary());
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame));

        drawer.performItemClick(null, 5, 5);
        assertEquals(BankSearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        drawer.performItemClick(null, 7, 7);
        assertEquals(FeedbackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackPromptShowsWhenTheLaunchCountReachesTheThreshold() throws Exception {
        AppPreferences.setFeedbackThreshold(AppHost.app(), 2);
        TelecomScreenActivity activity = AppHost.openApp("pre");
        activity.getFragmentManager().executePendingTransactions();
        FeedbackRequestDialog dialog = (FeedbackRequestDialog) activity.getFragmentManager().findFragmentByTag("RequestFeedbackDialogFragment");
        assertNotNull(dialog);

        ((android.support.v7.app.AlertDialog) dialog.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void feedbackPromptStaysAwayOffThresholdAndOnceFeedbackIsGiven() {
        AppPreferences.setFeedbackThreshold(AppHost.app(), 3);
        assertFalse(FeedbackPrompter.maybeShowPrompt(AppHost.app()));
        AppPreferences.incrementAppLaunchCount(AppHost.app());
        AppPreferences.incrementAppLaunchCount(AppHost.app());
        assertTrue(FeedbackPrompter.maybeShowPrompt(AppHost.app()));
        int threshold = AppPreferences.getFeedbackThreshold(AppHost.app());
        assertTrue(threshold >= 5 && threshold <= 10);

        AppPreferences.setFeedbackThreshold(AppHost.app(), 3);
        AppPreferences.markUserRegisteredFeedback(AppHost.app());
        assertFalse(FeedbackPrompter.maybeShowPrompt(AppHost.app()));
    }
}
