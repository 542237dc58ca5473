package com.calviria.cellular.lookup;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calviria.cellular.action.ActionResources;
import com.calviria.cellular.data.AppUtils;
import com.calviria.cellular.data.ContactLookupTables;
import com.calviria.cellular.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows search hits from a cursor it owns. changeCursor closes whichever cursor it replaces.
 */
public class SearchResultsAdapter extends RecyclerView.Adapter {
	public static final String TAG = SearchResultsAdapter.class.getSimpleName();

	Context context;
	private Cursor cursor = null;
	// Cursor rows taken off the list whose delete has not yet brought a new cursor, in order
	private final List<Integer> removedRows = new ArrayList<Integer>();

	public SearchResultsAdapter(Context context) {
		this.context = context;
	}

	// Number of rows in the cursor
	@Override
	public int getItemCount() {
		int size = 0;
		// With no cursor set, the list has zero rows.
		if (cursor != null)
			size = cursor.getCount() - removedRows.size();
		return size;
	}

	// Inflates a search row
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_item, parent, false);
		return new SearchViewHolder(rowView);
	}

	public void changeCursor(Cursor newCursor) {
		Cursor old = swapCursor(newCursor);
		if (old != null) {
			old.close();
		}
	}

	// Fills the row at the given position
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
		// Positions the shared cursor before the column reads below.
		cursor.moveToPosition(cursorRow(i));
		SearchViewHolder search_holder = (SearchViewHolder) holder;

		String id = cursor.getString(cursor.getColumnIndex("_id"));
		String name = cursor.getString(cursor.getColumnIndex("code_name"));
		String digits = cursor.getString(cursor.getColumnIndex("code_digits"));
		int type = cursor.getInt(cursor.getColumnIndex("code_type"));
		int category = cursor.getInt(cursor.getColumnIndex("code_screen"));
		int subcat = cursor.getInt(cursor.getColumnIndex("code_tab"));
		int custom = cursor.getInt(cursor.getColumnIndex("code_is_custom"));

		search_holder.nameView.setText(name);
		search_holder.digitsView.setText(digits);
		// Finds the screens key whose value equals code_screen, and shows that key as
		// the category.
		search_holder.categoryView.setText((CharSequence) AppUtils.findKeyByValue(ContactLookupTables.screens, category));
		// Finds the tabs key whose value equals code_tab, and shows that key as the
		// subcategory.
		search_holder.subCategoryView.setText((CharSequence) AppUtils.findKeyByValue(ContactLookupTables.tabs, subcat));
		search_holder.dialerIcon.setImageResource(ActionResources.getIconForType(type));
	}

	public Cursor swapCursor(Cursor cursor) {
		// Returning null for the same cursor keeps changeCursor from closing the one still
		// displayed.
		if (this.cursor == cursor) {
			return null;
		}
		Cursor oldCursor = this.cursor;
		this.cursor = cursor;
		removedRows.clear();
		if (cursor != null) {
			this.notifyDataSetChanged();
		}
		return oldCursor;
	}

	public Cursor getItemAt(int position) {
		// Returns the adapter's own cursor, not a copy. Later binds move it again.
		cursor.moveToPosition(cursorRow(position));
		return cursor;
	}

	// The cursor row shown at a list position, past the rows taken off the list
	int cursorRow(int position) {
		for (int row : removedRows) {
			if (row <= position) {
				position++;
			}
		}
		return position;
	}

	public void removeAt(int position) {
		// Row values are read before notifyItemRemoved(position) runs, while the cursor still
		// holds that row.
		deleteCode(position);
		// The row stays in the cursor until the delete brings a new one, so it is skipped.
		removedRows.add(cursorRow(position));
		Collections.sort(removedRows);
		notifyItemRemoved(position);
	}

	void deleteCode(int position) {
		cursor.moveToPosition(cursorRow(position));
		int type = cursor.getInt(cursor.getColumnIndex("code_type"));
		String digits = cursor.getString(cursor.getColumnIndex("code_digits"));
		String name = cursor.getString(cursor.getColumnIndex("code_name"));
		String desc = cursor.getString(cursor.getColumnIndex("code_desc"));
		// The delete runs on its own thread and may finish after removeAt returns.
		new Thread(new SearchDeleteTask(this, type, name, desc, digits)).start();
	}
}
