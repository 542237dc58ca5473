/*
 * Shows the codes for one screen and tab, filtered by the connection type in the app preferences,
 * and runs or explains a code when its row is used. newInstance puts screen and tab in the
 * arguments, onCreate copies them to fields, and onCreateLoader uses them for loader id 0;
 * onLoadFinished swaps the cursor into the adapter and switches between the list and the empty
 * view. Row and details taps reach showDetails through CodeRowListener, which either posts a
 * delayed action or opens CodeHelperDialog, whose filled values come back through
 * onPlaceholdersFilled to performAction. Deleting a row removes it from the adapter and offers an
 * Undo snackbar that carries the row's saved values.
 */
package com.calviria.cellular.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calviria.cellular.R;
import com.calviria.cellular.action.Action;
import com.calviria.cellular.action.ActionFactory;
import com.calviria.cellular.lookup.CodeListAdapter;
import com.calviria.cellular.telephony.ActionLauncher;
import com.calviria.cellular.provider.CodesContract;
import com.calviria.cellular.data.AppPreferences;
import com.calviria.cellular.views.ItemDividerDecoration;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Show list of codes for a tab.
 */
public class ScreenTabFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, CodeHelperListener {
    public static final String TAG = CodeListAdapter.class.getSimpleName();

    /**
     * Lazy match for each bracket pair: "*<a>*<b>#" yields a and b.
     */
    private static final Pattern PLACEHOLDER_PATTERN = Pattern.compile("<(.*?)>");
    /**
     * Projection for the tab query; onCodeDeleted reads every listed column except _id by name,
     * and getColumnIndex returns -1 for any column missing here.
     */
    private static final String[] COLUMNS = {
            "_id",
            "code_screen",
            "code_tab",
            "code_connection",
            "code_type",
            "code_name",
            "code_desc",
            "code_digits",
            "code_extra",
            "code_is_fav",
            "code_is_custom"
    };
    /**
     * RecyclerView for the collection of codes.
     */
    private RecyclerView recyclerView;
    /**
     * RecycleView adapter to display codes.
     */
    private CodeListAdapter adapter;
    /**
     * RecyclerView layout.
     */
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Displays a message when collection is empty.
     */
    LinearLayout emptyView;

    /**
     * Application context set in onAttach.
     */
    Context context;

    /**
     * Tab screen parent id and tab id.
     */
    int screen;
    /**
     * Both are read from the arguments in onCreate and used by the loader selection and by
     * openAddCodeScreen.
     */
    int tab;

    /**
     * The framework re-creates fragments through this constructor, so screen and tab must travel
     * in the arguments.
     */
    public ScreenTabFragment() {
        // Required empty public constructor
    }

    /**
     * Screen and tab travel in the arguments bundle under "SCREEN" and "TAB" and are read back
     * into the fields in onCreate.
     */
    public static ScreenTabFragment newInstance(int screen, int tab) {
        ScreenTabFragment fragment = new ScreenTabFragment();
        Bundle args = new Bundle();
        args.putInt("SCREEN", screen);
        args.putInt("TAB", tab);
        fragment.setArguments(args);
        return fragment;
    }

    // extract the code placeholders
    private ArrayList extractPlaceholders(String text) {
        // Names come back in order of appearance with duplicates kept; text with no bracket pair
        // gives an empty list.
        ArrayList<String> placeholders = new ArrayList<String>();
        Matcher matcher = PLACEHOLDER_PATTERN.matcher(text);
        while (matcher.find()) placeholders.add(matcher.group(1));
        return placeholders;
    }

    // Attempt to restore a deleted code
    final void restoreCode(int screen, int tab, String connection, int type, String name, String description, String digits, String extra, int isFav, int isCustom) {
        // The values go to InsertCodeTask along with this fragment, and the task is started at
        // once with execute().
        new InsertCodeTask(
                this,
                screen,
                tab,
                connection,
                type,
                name,
                description,
                digits,
                extra,
                isCustom,
                isFav).execute();
    }

    void performAction(int type, String number, String message, String payload) {
        // The fragment must still be attached, since getActivity() is dereferenced.
        final Context context = getActivity().getApplicationContext();
        // Type 1 dials payload as USSD, 2 sends payload as an SMS to number, 3 and 4 dial number,
        // 5 emails message to number and 6 opens number as a URL; any other type does nothing.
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

    /**
     * CodeRowListener passes true for a row tap and false for the details button.
     */
    void showDetails(final int pos, final boolean autoLaunch) {
        // A null cursor for pos ends the call with nothing shown.
        Cursor cursor = adapter.getItemAt(pos);
        if (cursor != null) {
            final int type = cursor.getInt(cursor.getColumnIndex("code_type"));
            final String digits = cursor.getString(cursor.getColumnIndex("code_digits"));
            final Action action = ActionFactory.create(
                    type,
                    cursor.getString(cursor.getColumnIndex("code_name")),
                    cursor.getString(cursor.getColumnIndex("code_desc")),
                    digits,
                    cursor.getString(cursor.getColumnIndex("code_extra")),
                    cursor.getInt(cursor.getColumnIndex("code_is_fav"))
            );

            // Payload "*123#" gives an empty list; "*123*<pin>#" gives ["pin"].
            final ArrayList<String> placeholders = extractPlaceholders(action.getPayload());
            // A row tap on "*123#" posts the action after a delay, while a row tap on
            // "*123*<pin>#" or any details-button tap opens the dialog.
            if (autoLaunch && (placeholders.size() == 0)) {
                // does not require placeholder processing, launch the action after a short delay
                Handler handler = new Handler(Looper.getMainLooper());
                // Posted to the main looper's queue to run after 500 ms; the runnable holds this
                // fragment and the action.
                handler.postDelayed(new DisplayRunnable(this, action), 500);
            } else {
                final CodeHelperDialog dialog = CodeHelperDialog.newInstance(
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

                // This fragment is the CodeHelperListener for the dialog's results.
                dialog.setListener(this);
                // getActivity().getFragmentManager() is the framework manager, separate from the
                // support manager this fragment belongs to.
                dialog.show(getActivity().getFragmentManager(), CodeHelperDialog.TAG);
            }
        }
    }

    public void openAddCodeScreen() {
        // The extras reuse the "SCREEN" and "TAB" keys and carry this tab's values.
        Intent intent = new Intent(getActivity().getApplicationContext(), AddCodeActivity.class);
        intent.putExtra("SCREEN", this.screen);
        intent.putExtra("TAB", this.tab);
        startActivity(intent);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Only id 0 builds a loader; any other id returns null.
        Loader<Cursor> loader = null;

        switch(id) {
            case 0:
                // load filtered cursor
                String conn_type = AppPreferences.getConnectionType(getActivity().getApplicationContext());

                // Rows must match this screen and tab and have code_connection equal to the stored
                // connection type or to the literal "*"; with screen 2, tab 1 and type "x" the
                // arguments are "2", "1", "x", "*". The connection type is read once, when the
                // loader is created, and custom codes sort first, then names ascending.
                loader = new CursorLoader(
                        getActivity(),
                        CodesContract.CODES_URI,
                        COLUMNS,
                        "code_screen = ? AND code_tab = ? AND (code_connection = ? OR code_connection = ? )",
                        new String[] {
                                String.valueOf(screen),
                                String.valueOf(tab),
                                conn_type,
                                "*"
                        },
                        "code_is_custom DESC, code_name ASC "
                );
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
        // The list and the empty view are never shown together: zero items hides the list and
        // shows the empty view, and any other count does the reverse.
        adapter.changeCursor(cursor);

        // manage empty collections
        if (adapter.getItemCount() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        onCursorLoaded(loader, data);
    }

    /**
     * When placeholders are captured by code helper dialog, fill in for user.
     */
    @Override
    public void onPlaceholdersFilled(ArrayList<String> placeholders, ArrayList<String> parts,
                                     int position, String payload, String number, int type, String message) {

        // fill in the placeholders
        int i = 0;
        // Parts pair with placeholders by index, and replace swaps every occurrence:
        // "*100*<amount>#" with ["amount"] and parts ["50"] becomes "*100*50#". A name listed
        // twice is fully replaced on its first pass.
        for(String part : parts) {
            payload = payload.replace("<" + placeholders.get(i) + ">", part);
            i++;
        }

        // Only types 1 and 2 use the filled payload; the other types act on number or message.
        performAction(type, number, message, payload);
    }

    @Override
    public void onCodeDeleted(final int pos) {
        // A null cursor for pos leaves the list unchanged and shows no snackbar.
        Cursor cursor = adapter.getItemAt(pos);
        if (cursor != null) {
            // save data before removing from list
            final int screen = cursor.getInt(cursor.getColumnIndex("code_screen"));
            final int tab = cursor.getInt(cursor.getColumnIndex("code_tab"));
            final String connection = cursor.getString(cursor.getColumnIndex("code_connection"));
            final int type = cursor.getInt(cursor.getColumnIndex("code_type"));
            final String name = cursor.getString(cursor.getColumnIndex("code_name"));
            final String description = cursor.getString(cursor.getColumnIndex("code_desc"));
            final String digits = cursor.getString(cursor.getColumnIndex("code_digits"));
            final String extra = cursor.getString(cursor.getColumnIndex("code_extra"));
            final int is_fav = cursor.getInt(cursor.getColumnIndex("code_is_fav"));
            final int is_custom = cursor.getInt(cursor.getColumnIndex("code_is_custom"));
            // Only the adapter row is removed; this method makes no provider call.
            adapter.removeAt(pos);

            // getView() must be non-null here; the Undo action gets a CodeClickListener built from
            // the saved values.
            Snackbar
                    .make(getView(), R.string.deleted, Snackbar.LENGTH_LONG)
                    .setAction(R.string.undo, new CodeClickListener(this, screen, tab, connection, type, name, description, digits, extra, is_fav, is_custom))
                    .show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is kept across configuration changes, so screen and tab are set only once,
        // here.
        setRetainInstance(true);
        setHasOptionsMenu(true);
        // getArguments() is non-null only when arguments were set, as newInstance does; a missing
        // key reads as 0.
        screen = getArguments().getInt("SCREEN");
        tab = getArguments().getInt("TAB");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The application context outlives the activity passed in here.
        context = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_screentab, container, false);

        // set up codes recyclerview
        recyclerView = (RecyclerView) view.findViewById(R.id.itemlist);
        // Tells RecyclerView that adapter changes do not change its own size.
        recyclerView.setHasFixedSize(true);

        // use linear layout manager
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // set item decoration
        recyclerView.addItemDecoration(new ItemDividerDecoration(getActivity(), null));

        // get empty view
        emptyView = (LinearLayout) view.findViewById(R.id.empty_collections_layout);

        // set up the adapter
        adapter = new CodeListAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // Row and details-button clicks go to CodeRowListener, which calls showDetails.
        adapter.setOnCodeClickListener(new CodeRowListener(this));

        // kick off the loader
        getLoaderManager().initLoader(0, null, this);

        return view;
    }

    @Override
    public void onDestroyView() {
        // recyclerView is null until the next onCreateView, so onCursorLoaded must not run in that
        // gap.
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
        } catch (Throwable t) {
        }
        super.onDetach();
    }

}
