/*
 * Searchable list of stored codes, fed by loader 0 through a CursorLoader on
 * CodesContract.CODES_URI. SearchQueryListener stores the typed text in searchText and restarts
 * the loader, which then filters by that text and the saved connection type. Taps reach
 * onRowClicked through the gesture detector fed in onInterceptTouchEvent. onRowClicked builds an
 * Action from the row and opens a CodeHelperDialog with this fragment as its listener. The dialog
 * calls back into onPlaceholdersFilled, which fills the placeholders and launches the action for
 * the code type, and into onCodeDeleted, which drops the row from the adapter.
 */
package com.calviria.cellular.ui;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calviria.cellular.R;
import com.calviria.cellular.action.Action;
import com.calviria.cellular.action.ActionFactory;
import com.calviria.cellular.lookup.SearchResultsAdapter;
import com.calviria.cellular.provider.CodesContract;
import com.calviria.cellular.telephony.ActionLauncher;
import com.calviria.cellular.data.AppPreferences;
import com.calviria.cellular.views.ItemDividerDecoration;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FavoritesFragment extends Fragment implements
        LoaderManager.LoaderCallbacks, RecyclerView.OnItemTouchListener, CodeHelperListener {
    public final static String TAG = FavoritesFragment.class.getSimpleName();

    /**
     * Non-greedy, so "<a> and <b>" yields a and b instead of one match spanning both; group 1
     * leaves out the angle brackets.
     */
    private static final Pattern placeholderPattern = Pattern.compile("<(.*?)>");

    /**
     * Columns read by name in onRowClicked; a name dropped here makes getColumnIndex return -1
     * there.
     */
    private static final String[] PROJECTION = new String[]{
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

    Context appContext;

    RecyclerView recyclerView;

    private RecyclerView.LayoutManager layoutManager;

    private SearchResultsAdapter adapter;

    LinearLayout emptyLayout;

    SearchView searchView;

    /**
     * Starts non-empty, so the first load filters by this text until the first search change
     * replaces it.
     */
    String searchText = "X_X_X_X_X_X_X_X_X_X_X";

    GestureDetectorCompat gestureDetector;

    /**
     * Collects placeholder names in order of appearance, for example "*123*<number>*<amount>#"
     * gives [number, amount]; text without brackets gives an empty list.
     */
    private ArrayList extractPlaceholders(String content) {
        ArrayList placeholders = new ArrayList();
        Matcher matcher = placeholderPattern.matcher(content);
        while (matcher.find()) {
            placeholders.add(matcher.group(1));
        }
        return placeholders;
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // Only id 0 is served; any other id gets null.
        switch (id) {
            case 0: {
                String connectionType = AppPreferences.getConnectionType(getActivity().getApplicationContext());
                String searchPattern = "%" + searchText + "%";
                // Keeps rows whose connection equals the saved type or is '*', and whose name or
                // description contains searchText anywhere; custom codes come first, then
                // alphabetical by name.
                return new CursorLoader(getActivity(), CodesContract.CODES_URI, PROJECTION, "( code_connection = ? OR code_connection = '*' ) " +
                        "AND ( code_name like ? OR code_desc like ? )",
                        new String[]{connectionType, searchPattern, searchPattern}, "code_is_custom DESC, code_name ASC ");
            }
            default:
                return null;
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Hands null to the adapter when the loader's data goes away, so it no longer holds the
        // old cursor.
        adapter.changeCursor(null);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onCursorLoaded(loader, (Cursor) data);
    }

    public void onCursorLoaded(Loader loader, Cursor data) {
        adapter.changeCursor(data);
        // The empty message shows only when the new cursor gives the adapter no rows, such as when
        // a search matches nothing.
        emptyLayout.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained, so the fragment keeps adapter and searchText across configuration changes
        // while its view is rebuilt.
        setRetainInstance(true);
        // Needed for onCreateOptionsMenu to be called at all.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search_menu, menu);

        final MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);

        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        // Links the search box to the activity's searchable configuration.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));

        // Every edit goes through SearchQueryListener, which restarts loader 0 only when the text
        // really changes.
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup viewGroup, final Bundle bundle) {
        super.onCreateView(inflater, viewGroup, bundle);
        View inflatedView = inflater.inflate(R.layout.fragment_favs, viewGroup, false);

        recyclerView = (RecyclerView) inflatedView.findViewById(R.id.itemlist);
        // The list's own size does not depend on its content, so item changes do not trigger a
        // relayout of the RecyclerView.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new ItemDividerDecoration(getActivity(), null));

        // Empty-state texts are set for search, since an empty result here means nothing matched.
        emptyLayout = (LinearLayout) inflatedView.findViewById(R.id.empty_collections_layout);
        ((TextView) emptyLayout.findViewById(R.id.empty_collections)).setText(R.string.empty_search);
        ((TextView) emptyLayout.findViewById(R.id.empty_collections_desc)).setText(R.string.empty_search_desc);

        adapter = new SearchResultsAdapter(getActivity().getApplicationContext());
        recyclerView.setAdapter(adapter);

        // Touches are only watched: onInterceptTouchEvent feeds the detector and returns false,
        // and SingleTapListener turns a confirmed tap into onRowClicked.
        recyclerView.addOnItemTouchListener(this);
        gestureDetector = new GestureDetectorCompat(getActivity(), new SingleTapListener(this));

        // initLoader reuses an existing loader 0 when there is one, so a rebuilt view gets the
        // current results instead of a new query.
        getLoaderManager().initLoader(0, null, this);

        return inflatedView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // The retained fragment outlives its view, so the view reference is released here.
        recyclerView = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Stops loader 0 and detaches the cursor before the activity goes away; any error thrown
        // here is ignored, so super.onDetach still runs.
        try {
            getLoaderManager().destroyLoader(0);
            if ( adapter != null ) {
                adapter.changeCursor(null);
                adapter = null;
            }
        } catch (Throwable error) {
        }

        super.onDetach();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        appContext = activity.getApplicationContext();
    }

    /**
     * Only views with the row id respond. The child's adapter position picks the cursor row and
     * becomes the position later returned through onCodeDeleted.
     */
    public void onRowClicked(View v) {
        if (v.getId() == R.id.row) {
            int i = recyclerView.getChildAdapterPosition(v);
            // The pressed state is shown only while the dialog is built and is cleared right
            // after.
            v.setPressed(true);

            Cursor cursor = adapter.getItemAt(i);
            if (cursor != null) {
                int type = cursor.getInt(cursor.getColumnIndex("code_type"));
                String screen = cursor.getString(cursor.getColumnIndex("code_screen")),
                        tab = cursor.getString(cursor.getColumnIndex("code_tab")),
                        connection = cursor.getString(cursor.getColumnIndex("code_connection")),
                        code = cursor.getString(cursor.getColumnIndex("code_digits"));
                // The Action built from the row supplies everything the dialog shows and needs.
                // Its payload gives the placeholders and is also passed as parseWhat, the pattern
                // that onPlaceholdersFilled later fills in.
                Action action = ActionFactory.create(type,
                        cursor.getString(cursor.getColumnIndex("code_name")),
                        cursor.getString(cursor.getColumnIndex("code_desc")),
                        code,
                        cursor.getString(cursor.getColumnIndex("code_extra")),
                        cursor.getInt(cursor.getColumnIndex("code_is_fav"))
                );
                CodeHelperDialog shortCodeHelperDialog = CodeHelperDialog.newInstance(extractPlaceholders(action.getPayload()), i, action.getName(),
                        action.describe(), action.getDetail(), action.getPayload(), action.getType(),
                        action.getNumber(), action.getMessage(), action.getSimSlot());
                // This fragment receives both filled values and deletions from the dialog.
                shortCodeHelperDialog.setListener(this);
                // Shown with the platform FragmentManager because CodeHelperDialog extends
                // android.app.DialogFragment, not the support class.
                shortCodeHelperDialog.show(getActivity().getFragmentManager(), CodeHelperDialog.TAG);
            }
            v.setPressed(false);
        }
    }

    @Override
    public void onPlaceholdersFilled(ArrayList placeholders, ArrayList values, int position, String pattern, String code, int codeType, String codeDesc) {
        // Replaces each <name> in pattern with its value, index by index; for example, pattern
        // *123*<pin># with placeholder pin and value 42 becomes *123*42#. String.replace swaps
        // every occurrence, so if two placeholders share a name, the first value fills both and
        // the later value finds nothing to replace.
        int index = 0;
        for ( String value: (ArrayList<String>) values ) {
            pattern = pattern.replace("<" + placeholders.get(index) + ">", value);
            ++index;
        }

        Context applicationContext = getActivity().getApplicationContext();

        // Type 1 dials the filled pattern as USSD and 2 sends it as an SMS to code; 3 and 4 dial
        // code, 5 emails code with the description, and 6 opens code as a URL. Only types 1 and 2
        // use the substituted pattern, and any other type does nothing.
        switch (codeType) {
            case 1: ActionLauncher.dialUssd(applicationContext, pattern); break;
            case 2: ActionLauncher.sendSms(applicationContext, code, pattern); break;
            case 3:
            case 4:
                ActionLauncher.dialNumber(applicationContext, code);
                break;
            case 5:
                ActionLauncher.sendEmail(applicationContext, code, codeDesc);
                break;
            case 6:
                ActionLauncher.openUrl(applicationContext, code);
                break;
            default: break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Returning false leaves every event with the RecyclerView, so scrolling and the tap
        // itself keep working.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean value) {
    }

    @Override
    public void onCodeDeleted(int position) {
        // The position is the adapter position captured in onRowClicked and carried through the
        // dialog.
        adapter.removeAt(position);
    }
}
