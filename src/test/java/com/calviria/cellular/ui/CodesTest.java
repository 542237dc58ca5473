/*
 * Exercises the code lists of the main screen on the prepaid connection: launching codes, the
 * helper dialog that fills placeholders, favourites, delete with undo, search and adding a custom
 * code. Each test opens the app through AppHost.openApp, then reaches a list with showTab or the
 * drawer and opens the helper dialog with openDialog or tap. launched reads what was started after
 * advancing the main looper past the delay before a code runs. favCount and MainScreenTest.count
 * read the provider directly to check writes that finish off the main thread.
 */
package com.calviria.cellular.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.calviria.cellular.AppHost;
import com.calviria.cellular.R;
import com.calviria.cellular.provider.CodesContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CodesTest {
    TelecomScreenActivity activity;

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        activity = AppHost.openApp("pre");
    }

    private RecyclerView showTab(int position) throws Exception {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(position);
        AppHost.settle();
        return MainScreenTest.currentList(activity);
    }

    private CodeHelperDialog openDialog(RecyclerView list, int position, int viewId) throws Exception {
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
        // Flushes the dialog fragment's pending add so findFragmentByTag can find it; null comes
        // back if the click opened no dialog.
        activity.getFragmentManager().executePendingTransactions();
        AppHost.settle();
        return (CodeHelperDialog) activity.getFragmentManager().findFragmentByTag(CodeHelperDialog.TAG);
    }

    private Intent launched() {
        // Codes launch after a delay, so 500 ms of main-looper time is run before the next started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return shadowOf(AppHost.app()).getNextStartedActivity();
    }

    private int favCount(String name) {
        try (Cursor cursor = activity.getContentResolver().query(CodesContract.CODES_URI, null,
                "code_name = ? AND code_is_fav = 1", new String[] { name }, null)) {
            return cursor.getCount();
        }
    }

    /** Taps a row of a favourites or search list as a finger would. */
    static void tap(RecyclerView list, int position) throws Exception {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // Touches 5 px inside the row's top-left corner and sends down and up 50 ms apart through
        // the list, so the list's own touch handling sees the tap; the 400 ms idle afterwards lets
        // it act.
        float x = row.getLeft() + 5, y = row.getTop() + 5;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    static String snackbarText(View root) {
        // Idling first lets a pending snackbar be added. The text is looked up from the root view,
        // and null means no snackbar is shown.
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = (TextView) root.getRootView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void aTapOnARowLaunchesACodeWithoutPlaceholdersAfterHalfASecond() throws Exception {
        RecyclerView list = MainScreenTest.currentList(activity);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // After 400 ms nothing has launched yet, so the launch only shows after the further time
        // launched() runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertNull(shadowOf(AppHost.app()).peekNextStartedActivity());

        Intent dial = launched();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        // Row 0 has no placeholders, so it is called straight away with its hash encoded and no
        // helper dialog opens.
        assertEquals("tel:*123%23", dial.getDataString());
        assertNull(activity.getFragmentManager().findFragmentByTag(CodeHelperDialog.TAG));
    }

    @Test
    public void eachCodeTypeLaunchesItsOwnWay() throws Exception {
        RecyclerView offers = showTab(2);
        offers.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Tab 2 row 1 opens its web address; on tab 4, row 0 opens an email chooser whose inner
        // intent carries the address, and row 1 dials a plain number with no hash.
        assertEquals("http://offers.example.com", launched().getDataString());

        RecyclerView care = showTab(4);
        care.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent chooser = launched();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("care@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        care.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("tel:198", launched().getDataString());

        RecyclerView services = showTab(1);
        services.findViewHolderForAdapterPosition(2).itemView.performClick();
        launched();
        // Tab 1 row 2 is an SMS code: launching it sends STOP to 121.
        assertEquals("121", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("STOP", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
    }

    @Test
    public void theHelperFillsPlaceholdersAndStaysOpenWhileOneIsEmpty() throws Exception {
        RecyclerView services = showTab(1);
        CodeHelperDialog dialog = openDialog(services, 0, R.id.row);
        assertEquals("Recharge", ((TextView) dialog.getDialog().findViewById(R.id.code_name)).getText().toString());
        EditText prompt = (EditText) dialog.getDialog().findViewById(R.id.value);
        assertEquals("Voucher PIN", ((TextView) dialog.getDialog().findViewById(R.id.label)).getText().toString());

        // Dialling with the placeholder empty moves focus to the prompt and keeps the dialog open.
        dialog.getDialog().findViewById(R.id.dial).performClick();
        assertTrue(prompt.hasFocus());
        assertTrue(dialog.getDialog().isShowing());

        prompt.setText("5555");
        dialog.getDialog().findViewById(R.id.dial).performClick();
        // The entered value fills the placeholder, so 5555 ends up inside the dialled
        // tel:*141*5555%23.
        assertEquals("tel:*141*5555%23", launched().getDataString());

        dialog = openDialog(services, 1, R.id.action_details);
        ((EditText) dialog.getDialog().findViewById(R.id.value)).setText("D1");
        dialog.getDialog().findViewById(R.id.dial).performClick();
        // For an SMS code the value fills the message body, giving START D1.
        assertEquals("START D1", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
    }

    @Test
    public void theFavouriteButtonFlipsTheFlagAndTheCodeShowsInFavourites() throws Exception {
        CodeHelperDialog dialog = openDialog(MainScreenTest.currentList(activity), 0, R.id.action_details);
        ImageButton fav = (ImageButton) dialog.getDialog().findViewById(R.id.fav);
        assertEquals(R.drawable.favorite_outline, shadowOf(fav.getDrawable()).getCreatedFromResId());
        fav.performClick();
        // The flag is written off the main thread, so the count is polled for up to about a second
        // before it is checked.
        for (int i = 0; i < 50 && favCount("Balance") == 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(1, favCount("Balance"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The icon swaps to the filled one only after the main looper has run.
        assertEquals(R.drawable.favorite, shadowOf(fav.getDrawable()).getCreatedFromResId());
        dialog.dismiss();

        ((ListView) activity.findViewById(R.id.drawer)).performItemClick(null, 3, 3);
        AppHost.settle();
        FavsFragment favs = (FavsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertEquals(1, favs.recyclerView.getAdapter().getItemCount());
        tap(favs.recyclerView, 0);
        activity.getFragmentManager().executePendingTransactions();
        dialog = (CodeHelperDialog) activity.getFragmentManager().findFragmentByTag(CodeHelperDialog.TAG);
        assertEquals("Balance", dialog.codeName);
        assertEquals(1, dialog.isFav);
    }

    @Test
    public void theShareButtonSendsTheCodeAsPlainText() throws Exception {
        CodeHelperDialog dialog = openDialog(MainScreenTest.currentList(activity), 0, R.id.action_details);
        dialog.getDialog().findViewById(R.id.share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Dial *123# to Main account balance"));
    }

    @Test
    public void deleteRemovesTheCodeAndUndoPutsItBack() throws Exception {
        ContentValues fav = new ContentValues();
        fav.put("code_is_fav", 1);
        // Marking the code a favourite first lets the undo check that the restored row keeps that
        // flag.
        activity.getContentResolver().update(CodesContract.CODES_URI, fav, "code_name = ?", new String[] { "Data balance" });
        AppHost.settle();
        RecyclerView list = MainScreenTest.currentList(activity);
        CodeHelperDialog dialog = openDialog(list, 1, R.id.action_details);
        dialog.getDialog().findViewById(R.id.delete).performClick();
        // The row leaves the list at once, going from 2 rows to 1.
        assertEquals(1, list.getAdapter().getItemCount());
        AppHost.settle();
        // After settling, the row is gone from the provider and the snackbar shows the deleted
        // message.
        assertEquals(0, MainScreenTest.count(CodesContract.CODES_URI, "code_name = ?", "Data balance"));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.deleted), snackbarText(list));

        list.getRootView().findViewById(android.support.design.R.id.snackbar_action).performClick();
        AppHost.settle();
        // Undo writes the code back with its connection, favourite flag and non-custom flag as
        // they were, and the list shows 2 rows again.
        assertEquals(1, MainScreenTest.count(CodesContract.CODES_URI, "code_name = ? AND code_connection = ? AND code_is_fav = 1 AND code_is_custom = 0",
                "Data balance", "pre"));
        assertEquals(2, MainScreenTest.currentList(activity).getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.undo_done), snackbarText(list));
    }

    private CodeHelperDialog tapFavourite(FavsFragment favs, int position) throws Exception {
        tap(favs.recyclerView, position);
        activity.getFragmentManager().executePendingTransactions();
        return (CodeHelperDialog) activity.getFragmentManager().findFragmentByTag(CodeHelperDialog.TAG);
    }

    @Test
    public void deletingFavouritesTakesEachOffAtOnceWithOrWithoutADescriptionAndNeverCrashes() throws Exception {
        // Inserts a favourite with no description next to Data balance, so the favourites list
        // holds two codes, with and without a description.
        ContentValues code = new ContentValues();
        code.put("code_screen", 1);
        code.put("code_tab", 0);
        code.put("code_type", 1);
        code.put("code_name", "Night check");
        code.put("code_digits", "*199#");
        code.put("code_is_fav", 1);
        activity.getContentResolver().insert(CodesContract.CODES_URI, code);
        ContentValues fav = new ContentValues();
        fav.put("code_is_fav", 1);
        activity.getContentResolver().update(CodesContract.CODES_URI, fav, "code_name = ?", new String[] { "Data balance" });
        ((ListView) activity.findViewById(R.id.drawer)).performItemClick(null, 3, 3);
        AppHost.settle();
        FavsFragment favs = (FavsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);

        List<Throwable> crashes = new ArrayList<Throwable>();
        // Exceptions on background threads would not fail the test on their own, so they are
        // gathered here and checked at the end.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> crashes.add(error));
        try {
            CodeHelperDialog dialog = tapFavourite(favs, 0);
            // A reload takes the code away before the delete runs.
            activity.getContentResolver().delete(CodesContract.CODES_URI, "code_name = ?", new String[] { "Data balance" });
            dialog.getDialog().findViewById(R.id.delete).performClick();
            // Even though the code is already gone, its row leaves the favourites list at once and
            // no crash is recorded.
            assertEquals(1, favs.recyclerView.getAdapter().getItemCount());
            AppHost.settle();

            tapFavourite(favs, 0).getDialog().findViewById(R.id.delete).performClick();
            assertEquals(0, favs.recyclerView.getAdapter().getItemCount());
            // The provider delete of the second code lands off the main thread, so it is polled
            // for up to about a second.
            for (int i = 0; i < 50 && favCount("Night check") == 1; i++) {
                Thread.sleep(20);
            }
            assertEquals(0, favCount("Night check"));
            assertEquals("[]", crashes.toString());
        } finally {
            // Resetting the handler keeps the collector from catching errors in later tests.
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
    }

    @Test
    public void searchListsMatchingCodesWithTheirScreenAndTab() throws Exception {
        ((ListView) activity.findViewById(R.id.drawer)).performItemClick(null, 4, 4);
        AppHost.settle();
        FavoritesFragment search = (FavoritesFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertNotNull(search.searchView);
        search.searchView.setQuery("ambul", false);
        AppHost.settle();
        RecyclerView list = search.recyclerView;
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Ambulance", MainScreenTest.rowText(list, 0, R.id.code_name));
        assertEquals("helplines", MainScreenTest.rowText(list, 0, R.id.code_cat));
        assertEquals("health", MainScreenTest.rowText(list, 0, R.id.code_sub_cat));

        tap(list, 0);
        activity.getFragmentManager().executePendingTransactions();
        CodeHelperDialog dialog = (CodeHelperDialog) activity.getFragmentManager().findFragmentByTag(CodeHelperDialog.TAG);
        assertEquals("Ambulance", dialog.codeName);

        search.searchView.setQuery("current bill", false);
        AppHost.settle();
        // No prepaid code matches "current bill", so the list empties.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void addingACustomCodeChecksItsFieldsAndListsItFirst() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.action_add_code);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The add screen is started with TAB 1, and its first page is the USSD form.
        assertEquals(1, intent.getIntExtra("TAB", 0));
        AddCodeActivity add = Robolectric.buildActivity(AddCodeActivity.class, intent).setup().get();
        AppHost.settle();
        assertEquals("USSD", add.adapter.getPageTitle(0));

        // Submitting an empty form saves nothing, focuses the name field and shows the name prompt
        // in a snackbar.
        add.findViewById(R.id.submit).performClick();
        AddCodeFragment page = (AddCodeFragment) add.adapter.getCurrentFragment();
        assertTrue(page.nameInput.hasFocus());
        assertEquals(add.getString(R.string.prompt_for_name), snackbarText(page.nameInput));

        ((ViewPager) add.findViewById(R.id.pager)).setCurrentItem(1);
        AppHost.settle();
        AddCodeFragment sms = (AddCodeFragment) add.adapter.getCurrentFragment();
        sms.nameInput.setText("Night pack");
        sms.descInput.setText("Start the night pack");
        sms.digitsInput.setText("121");
        add.findViewById(R.id.submit).performClick();
        // The SMS page also needs its message text: without it, focus goes to that field and no
        // row is written.
        assertTrue(sms.extraInput.hasFocus());
        assertEquals(0, MainScreenTest.count(CodesContract.CODES_URI, "code_name = ?", "Night pack"));

        sms.extraInput.setText("NIGHT");
        add.findViewById(R.id.submit).performClick();
        // A valid submit finishes the activity within 200 ms of main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(add.isFinishing());
        // The saved row gets screen 1, tab 1, the prepaid connection, code type 2 for the SMS page
        // and the custom flag.
        assertEquals(1, MainScreenTest.count(CodesContract.CODES_URI,
                "code_name = ? AND code_screen = 1 AND code_tab = 1 AND code_connection = 'pre' AND code_type = 2 AND code_is_custom = 1",
                "Night pack"));
        AppHost.settle();
        // After settling, the main screen's current list shows the new custom code in its first
        // row.
        assertEquals("Night pack", MainScreenTest.rowText(MainScreenTest.currentList(activity), 0, R.id.code_name));
    }
}
