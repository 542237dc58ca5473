/*
 * Drives the bank search screen and its results list against the bundled bank data. setUp opens
 * the app on the prepaid connection, picks the bank search entry from the drawer and builds the
 * activity it starts. The helpers type into suggesting fields, press search and read the intent it
 * starts, or build the results activity straight from filter extras. The tests check which
 * fragment each radio button shows, which suggestions each pick allows, the validation errors, and
 * the filter_criteria and filter_arg values each search sends.
 */
package com.calviria.cellular.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.calviria.cellular.AppHost;
import com.calviria.cellular.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class BankSearchTest {
    BankSearchActivity activity;

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        TelecomScreenActivity main = AppHost.openApp("pre");
        ((ListView) main.findViewById(R.id.drawer)).performItemClick(null, 5, 5);
        activity = Robolectric.buildActivity(BankSearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        AppHost.settle();
    }

    private Object shownFragment() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.search_frame);
    }

    /** Types into a suggesting field and gives the suggestions once they have loaded. */
    private Set<String> type(AutoCompleteTextView field, String text, String column) throws Exception {
        field.setText(text);
        Set<String> shown = new HashSet<>();
        // Filtering finishes off the main thread, so this settles up to 20 times, roughly 6 s,
        // until suggestions appear; if none ever do, the set comes back empty.
        for (int i = 0; i < 20 && field.getAdapter().getCount() == 0; i++) {
            AppHost.settle();
        }
        // Each suggestion is a cursor row. Only the named column is collected, and a set means
        // order and repeats don't matter.
        for (int i = 0; i < field.getAdapter().getCount(); i++) {
            Cursor row = (Cursor) field.getAdapter().getItem(i);
            shown.add(row.getString(row.getColumnIndex(column)));
        }
        return shown;
    }

    private Intent search() {
        // A failed check starts nothing, so a null return means the search was refused.
        activity.findViewById(R.id.search).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theRadioButtonsSwitchBetweenTheFourSearches() throws Exception {
        assertTrue(shownFragment() instanceof BankSearchFragment);
        RadioGroup type = (RadioGroup) activity.findViewById(R.id.search_type);
        type.check(R.id.by_city);
        AppHost.settle();
        assertTrue(shownFragment() instanceof CitySearchFragment);
        type.check(R.id.by_ifsc);
        AppHost.settle();
        assertTrue(shownFragment() instanceof IfscSearchFragment);
        type.check(R.id.by_micr);
        AppHost.settle();
        assertTrue(shownFragment() instanceof MicrSearchFragment);
    }

    @Test
    public void aPickedBankEnablesTheBranchFieldWithOnlyItsBranches() throws Exception {
        BankSearchFragment form = (BankSearchFragment) shownFragment();
        assertFalse(form.branchInput.isEnabled());
        // The branch field stays off until a bank is picked. "first" matches only First National
        // Bank, and clicking position 0 picks it.
        assertEquals(new HashSet<>(Arrays.asList("First National Bank")), type(form.nameInput, "first", "bank_name"));
        form.nameInput.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertTrue(form.branchInput.isEnabled());

        // "a" appears in every branch name of the picked bank, so that bank's full branch list
        // shows and no other bank's branches do.
        assertEquals(new HashSet<>(Arrays.asList("MG Road", "Jayanagar", "Saraswathipuram")), type(form.branchInput, "a", "bank_branch"));
        type(form.branchInput, "MG", "bank_branch");
        form.branchInput.getOnItemClickListener().onItemClick(null, null, 0, 0);
        Intent intent = search();
        // Criteria 0 is bank and branch: arg1 carries the bank's id "1" and arg2 the branch's
        // name, not an id.
        assertEquals(0, intent.getIntExtra("filter_criteria", -1));
        assertEquals("1", intent.getStringExtra("filter_arg1"));
        assertEquals("MG Road", intent.getStringExtra("filter_arg2"));
    }

    @Test
    public void aPickedBankGivesItsCities() throws Exception {
        ((RadioGroup) activity.findViewById(R.id.search_type)).check(R.id.by_city);
        AppHost.settle();
        CitySearchFragment form = (CitySearchFragment) shownFragment();
        type(form.nameInput, "coastal", "bank_name");
        form.nameInput.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals(new HashSet<>(Arrays.asList("Bengaluru", "Mangaluru")), type(form.cityInput, "u", "city_name"));
        type(form.cityInput, "Manga", "city_name");
        form.cityInput.getOnItemClickListener().onItemClick(null, null, 0, 0);
        Intent intent = search();
        // Criteria 1 is bank and city, and here both args are ids: bank "2" and city "3".
        assertEquals(1, intent.getIntExtra("filter_criteria", -1));
        assertEquals("2", intent.getStringExtra("filter_arg1"));
        assertEquals("3", intent.getStringExtra("filter_arg2"));
    }

    @Test
    public void searchingWithoutAPickShowsTheFieldsErrorForHalfASecond() throws Exception {
        BankSearchFragment form = (BankSearchFragment) shownFragment();
        assertNull(search());
        assertEquals("Pick a bank", form.nameLayout.getError());
        // The error is cleared after half a second of main-looper time, so it is null once 500 ms
        // have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(form.nameLayout.getError());

        type(form.nameInput, "first", "bank_name");
        form.nameInput.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertNull(search());
        // With the bank picked, the check moves on to the branch field, which shows its own error.
        assertEquals("Pick a branch", form.branchLayout.getError());
    }

    @Test
    public void ifscAndMicrAreTrimmedAndUpperCasedAndRequired() throws Exception {
        RadioGroup type = (RadioGroup) activity.findViewById(R.id.search_type);
        type.check(R.id.by_ifsc);
        AppHost.settle();
        IfscSearchFragment ifsc = (IfscSearchFragment) shownFragment();
        assertNull(search());
        assertEquals("Enter the IFSC", ifsc.ifscLayout.getError());
        // Surrounding spaces are dropped and letters upper-cased before the IFSC is sent as arg1
        // under criteria 2.
        ifsc.ifscInput.setText("  fnbk0000101 ");
        Intent intent = search();
        assertEquals(2, intent.getIntExtra("filter_criteria", -1));
        assertEquals("FNBK0000101", intent.getStringExtra("filter_arg1"));

        type.check(R.id.by_micr);
        AppHost.settle();
        ((MicrSearchFragment) shownFragment()).micrInput.setText(" 575002001");
        intent = search();
        assertEquals(3, intent.getIntExtra("filter_criteria", -1));
        // The MICR goes out under criteria 3 with its leading space trimmed.
        assertEquals("575002001", intent.getStringExtra("filter_arg1"));
    }

    private RecyclerView results(int criteria, String arg1, String arg2) throws Exception {
        // Builds the results screen directly from filter extras, so each call makes a new activity
        // without going through the form.
        Intent intent = new Intent(activity, BankSearchResultsActivity.class)
                .putExtra("filter_criteria", criteria).putExtra("filter_arg1", arg1).putExtra("filter_arg2", arg2);
        BankSearchResultsActivity results = Robolectric.buildActivity(BankSearchResultsActivity.class, intent).setup().get();
        AppHost.settle();
        return (RecyclerView) results.findViewById(R.id.itemlist);
    }

    @Test
    public void resultsListTheMatchingBranchesAndShareOne() throws Exception {
        assertEquals(2, results(1, "1", "1").getAdapter().getItemCount());
        assertEquals(1, results(2, "FNBK0000201", null).getAdapter().getItemCount());
        // Jayanagar is a branch of bank 1, so asking bank 2 for it finds no rows.
        assertEquals(0, results(0, "2", "Jayanagar").getAdapter().getItemCount());

        RecyclerView list = results(3, "575002001", null);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Coastal Cooperative Bank", MainScreenTest.rowText(list, 0, R.id.bank_name));
        assertEquals("IFSC: CCBK0000301", MainScreenTest.rowText(list, 0, R.id.bank_ifsc));

        // The row's share button sends the whole branch record as text, one field a line, from the
        // bank name down to the MICR.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.share).performClick();
        Intent share = shadowOf((android.app.Activity) list.getContext()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Coastal Cooperative Bank\nHampankatta\nKS Rao Road, Mangaluru 575001\nContact: 0824 244 0301\n"
                + "IFSC: CCBK0000301\nMICR: 575002001", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
