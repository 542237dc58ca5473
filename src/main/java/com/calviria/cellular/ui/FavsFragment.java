/*
 * Lists the codes whose code_is_fav column is 1 and opens a helper dialog for a tapped row. A
 * CursorLoader with id 0 queries the codes provider, and onLoadFinished hands the cursor to the
 * adapter and shows or hides the empty message. Touches reach onInterceptTouchEvent, which feeds a
 * gesture detector whose listener calls onRowClicked for the row under a confirmed single tap. The
 * dialog reports back through onPlaceholdersFilled, which puts the entered values into the payload
 * and starts the matching action, or through onCodeDeleted, which drops the row from the adapter.
 */
package com.calviria.cellular.ui;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calviria.cellular.R;
import com.calviria.cellular.action.Action;
import com.calviria.cellular.action.ActionFactory;
import com.calviria.cellular.lookup.SearchResultsAdapter;
import com.calviria.cellular.telephony.ActionLauncher;
import com.calviria.cellular.provider.CodesContract;
import com.calviria.cellular.views.ItemDividerDecoration;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Show a list of favorite codes.
 */
public class FavsFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, RecyclerView.OnItemTouchListener, CodeHelperListener {
    /**
     * Simple class name, usable as a tag for this fragment.
     */
    public static final String TAG = FavsFragment.class.getSimpleName();

    /**
     * Application context captured in onAttach, which runs before onCreate and any loader
     * callback.
     */
    Context context;

    /**
     * The lazy group captures each name between angle brackets: "*100*<amount>*<pin>#" yields
     * amount and pin, and "<a><b>" yields a and b rather than one "a><b" match.
     */
    private static final Pattern PLACEHOLDER_PATTERN = Pattern.compile("<(.*?)>");
    /**
     * Projection for the favorites query; each column onRowClicked reads by name must be listed
     * here, since getColumnIndex returns -1 for an absent column.
     */
    private static final String[] COLUMNS = {
            "_id",
            "code_screen",
            "code_tab",
            "code_type",
            "code_name",
            "code_desc",
            "code_digits",
            "code_extra",
            "code_is_fav",
            "code_is_custom"
    };

    /**
     * RecyclerView for the collection of favorite codes.
     */
    RecyclerView recyclerView;
    /**
     * RecycleView adapter to display codes.
     */
    private SearchResultsAdapter adapter;
    /**
     * RecyclerView layout.
     */
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Displays a message when collection is empty.
     */
    LinearLayout emptyView;

    /**
     * Created in onCreateView; onInterceptTouchEvent passes every list touch event to it.
     */
    GestureDetectorCompat gestureDetector;

    /**
     * The framework re-creates fragments through this public no-argument constructor.
     */
    public FavsFragment() {}

    // extract the code placeholders
    private ArrayList extractPlaceholders(String text) {
        // Names come back in order of appearance with duplicates kept; text with no bracket pair
        // gives an empty list.
        ArrayList<String> placeholders = new ArrayList<String>();
        Matcher matcher = PLACEHOLDER_PATTERN.matcher(text);
        while (matcher.find()) placeholders.add(matcher.group(1));
        return placeholders;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is kept across configuration changes, so onCreate runs once while
        // onCreateView and onDestroyView repeat for each new activity.
        setRetainInstance(true);
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The application context outlives the activity passed in here.
        context = activity.getApplicationContext();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Only loader id 0 is built; any other id returns null.
        Loader<Cursor> loader = null;
        switch(id) {
            case 0:
                // Selects rows with code_is_fav = 1, custom codes first (code_is_custom
                // descending) and then by name ascending; the selection needs no arguments.
                loader = new CursorLoader(getActivity(),
                        CodesContract.CODES_URI,
                        COLUMNS,
                        "code_is_fav = 1 ",
                        null,
                        "code_is_custom DESC, code_name ASC ");
                break;
        }
        return loader;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's cursor when the loader's data becomes invalid.
        adapter.changeCursor(null); // clear
    }

    public void onCursorLoaded(Loader<Cursor> l, Cursor cursor) {
        // The empty message is shown when the new cursor gives zero items and hidden otherwise;
        // the list itself stays visible either way.
        adapter.changeCursor(cursor);

        // manage empty collections
        if (adapter.getItemCount() == 0) emptyView.setVisibility(View.VISIBLE);
        else emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        onCursorLoaded(loader, data);
    }

    /**
     * Only views with id R.id.row respond. The row is marked pressed before the cursor check, and
     * released once the tap is handled; a null cursor for the position ends the tap with no
     * dialog. The dialog reports filled values back to this fragment.
     */
    public void onRowClicked(View row) {
        if (row.getId() == R.id.row) {
            // Adapter position of the tapped child, used both to read the cursor row and as the
            // position handed to the dialog.
            final int pos = recyclerView.getChildAdapterPosition(row);

            row.setPressed(true);
            Cursor cursor = adapter.getItemAt(pos);
            if (cursor != null) {
                final int type = cursor.getInt(cursor.getColumnIndex("code_type"));
                final String screen = cursor.getString(cursor.getColumnIndex("code_screen"));
                final String tab = cursor.getString(cursor.getColumnIndex("code_tab"));
                final String digits = cursor.getString(cursor.getColumnIndex("code_digits"));

                // The action is built from the row's type, name, description, digits, extra and
                // favorite flag; its payload is the text searched for placeholders.
                final Action action = ActionFactory.create(
                            type,
                            cursor.getString(cursor.getColumnIndex("code_name")),
                            cursor.getString(cursor.getColumnIndex("code_desc")),
                            digits,
                            cursor.getString(cursor.getColumnIndex("code_extra")),
                            cursor.getInt(cursor.getColumnIndex("code_is_fav"))
                );

                // A payload of "*100*<amount>#" gives ["amount"], so the dialog has one value to
                // ask for; a payload with no brackets gives an empty list.
                ArrayList<String> placeholders = extractPlaceholders(action.getPayload());
                CodeHelperDialog dialog = CodeHelperDialog.newInstance(
                        placeholders,
                        pos,
                        action.getName(),
                        action.describe(),
                        action.getDetail(),
                        action.getPayload(),
                        action.getType(),
                        action.getNumber(),
                        action.getMessage(),
                        action.getSimSlot()
                );

                // This fragment is the CodeHelperListener that receives the dialog's results.
                dialog.setListener(this);
                // getActivity().getFragmentManager() is the framework manager, separate from the
                // support manager this fragment belongs to.
                dialog.show(getActivity().getFragmentManager(), CodeHelperDialog.TAG);
            }
            // The pressed state is cleared within the same call, whether or not a dialog was
            // opened.
            row.setPressed(false);
        }
    }

    /**
     * When placeholders are captured by code helper dialog, fill in for user.
     */
    @Override
    public void onPlaceholdersFilled(ArrayList<String> placeholders, ArrayList<String> parts, int position, String payload, String number, int type, String message) {
        // fill in the placeholders
        int i = 0;
        // Parts pair with placeholders by index, and each replace swaps every occurrence: payload
        // "*100*<amount>#" with placeholders ["amount"] and parts ["50"] becomes "*100*50#". A
        // name listed twice is fully replaced on its first pass, so the second pass changes
        // nothing.
        for(String part : parts) {
            payload = payload.replace("<" + placeholders.get(i) + ">", part);
            i++;
        }

        // The fragment must still be attached here, since getActivity() is dereferenced.
        final Context context = getActivity().getApplicationContext();
        // Type 1 dials the filled payload as USSD, 2 sends the payload as an SMS to number, 3 and
        // 4 dial number, 5 emails message to number and 6 opens number as a URL; any other type
        // does nothing, and only types 1 and 2 use the filled payload.
        switch(type) {
            case 1:
                ActionLauncher.dialUssd(context, payload);
                break;
            case 3:
            case 4:
                ActionLauncher.dialNumber(context, number);
                break;
            case 2:
                ActionLauncher.sendSms(context, number, payload);
                break;
            case 5:
                ActionLauncher.sendEmail(context, number, message);
                break;
            case 6:
                ActionLauncher.openUrl(context, number);
                break;
        }
    }

    // only respond to taps
    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        // Every event reaches the detector, but returning false leaves scrolling and item handling
        // to the RecyclerView.
        gestureDetector.onTouchEvent(motionEvent);
        return false;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {
    }

    // when a code is deleted, just remove from list
    @Override
    public void onCodeDeleted(int position) {
        // Only the adapter row is removed; the favorites query is not rerun here.
        adapter.removeAt(position);
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_favs, container, false);

        // set up favs recyclerview
        recyclerView = (RecyclerView) view.findViewById(R.id.itemlist);
        // Tells RecyclerView that adapter changes do not change its own size, so it can skip
        // re-measuring itself.
        recyclerView.setHasFixedSize(true);

        // use linear layout manager
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // set item decoration
        recyclerView.addItemDecoration(new ItemDividerDecoration(getActivity(), null));

        // get empty view
        emptyView = (LinearLayout) view.findViewById(R.id.empty_collections_layout);
        // set empty msg
        TextView empty_label = (TextView) emptyView.findViewById(R.id.empty_collections);
        empty_label.setText(R.string.empty_favs);
        // set empty desc
        TextView empty_desc = (TextView) emptyView.findViewById(R.id.empty_collections_desc);
        empty_desc.setText(R.string.empty_favs_desc);

        // set up the adapter
        adapter = new SearchResultsAdapter(getActivity());
        // A new adapter is made on each onCreateView; the loader fills it through onLoadFinished.
        recyclerView.setAdapter(adapter);

        // Registering this fragment is what routes list touches to onInterceptTouchEvent.
        recyclerView.addOnItemTouchListener(this); // listen for item touches

        // Created in the same call as the touch listener, so it exists before any touch arrives.
        // The initLoader call that follows reuses loader 0 when it already exists and delivers its
        // latest cursor to this new adapter.
        gestureDetector = new GestureDetectorCompat(getActivity(), new FavsGestureListener(this));

        // kick off the loader
        getLoaderManager().initLoader(0, null, this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // recyclerView stays null from here until the next onCreateView.
        recyclerView = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // The adapter's cursor is dropped and the adapter nulled before super.onDetach(). Any
        // Throwable from these steps is ignored, so super.onDetach() is always reached.
        try {
            // Destroying the loader can call onLoaderReset, which still uses adapter, so this runs
            // before the adapter is nulled.
            getLoaderManager().destroyLoader(0);
            if (adapter != null) {
                adapter.changeCursor(null);
                adapter = null;
            }
        } catch (Throwable t) {}
        super.onDetach();
    }

}
