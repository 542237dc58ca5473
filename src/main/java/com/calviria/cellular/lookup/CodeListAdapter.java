package com.calviria.cellular.lookup;

import android.app.Activity;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calviria.cellular.action.ActionResources;
import com.calviria.cellular.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists codes from a cursor it owns. changeCursor closes whichever cursor it replaces.
 */
public class CodeListAdapter extends RecyclerView.Adapter {
	public static final String TAG = CodeListAdapter.class.getSimpleName();
	Activity activity = null;
	OnCodeClickListener listener = null;
	private Cursor cursor = null;
	// Cursor rows taken off the list whose delete has not yet brought a new cursor, in order
	private final List<Integer> removedRows = new ArrayList<Integer>();

	public CodeListAdapter(Activity activity) {
		this.activity = activity;
	}

	// Number of rows in the cursor
	@Override
	public int getItemCount() {
		// With no cursor set, the list has zero rows.
		int size = 0;
		if (cursor != null) {
			size = cursor.getCount() - removedRows.size();
		}
		return size;
	}

	// Inflates a code row
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createCodeViewHolder(parent, viewType);
	}

	public void changeCursor(Cursor newCursor) {
		// The same cursor passed twice yields null, so the displayed cursor is never closed.
		Cursor old = swapCursor(newCursor);
		if (old != null) {
			old.close();
		}
	}

	// Fills the row at the given position
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
		bindView((CodeViewHolder) holder, i);
	}

	public void setOnCodeClickListener(OnCodeClickListener listener) {
		this.listener = listener;
	}

	public void bindView(CodeViewHolder viewHolder, int i) {
		// Positions the shared cursor before the column reads below.
		cursor.moveToPosition(cursorRow(i));
		String id = cursor.getString(cursor.getColumnIndex("_id"));
		String digits = cursor.getString(cursor.getColumnIndex("code_digits"));
		String name = cursor.getString(cursor.getColumnIndex("code_name"));
		int type = cursor.getInt(cursor.getColumnIndex("code_type"));
		int custom = cursor.getInt(cursor.getColumnIndex("code_is_custom"));

		viewHolder.nameView.setText(name);
		viewHolder.digitsView.setText(digits);
		// The code_type value selects the row icon through ActionResources.
		viewHolder.typeIcon.setImageResource(ActionResources.getIconForType(type));
	}

	public Cursor swapCursor(Cursor cursor) {
		if (this.cursor == cursor) {
			return null;
		}
		Cursor oldCursor = this.cursor;
		this.cursor = cursor;
		removedRows.clear();
		// A null cursor is stored without calling notifyDataSetChanged(), and getItemCount() then
		// reports zero rows.
		if (cursor != null) {
			this.notifyDataSetChanged();
		}
		return oldCursor;
	}

	public CodeViewHolder createCodeViewHolder(ViewGroup parent, int viewType) {
		View tabItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tab_item, parent, false);
		return new CodeViewHolder(this, tabItemView);
	}

	public Cursor getItemAt(int position) {
		// Returns the adapter's own cursor, not a copy, and it stays owned by the adapter.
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
		// Row values are read here first, while the cursor still holds that row, before
		// notifyItemRemoved(position) runs.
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
		// The delete runs on its own thread, so it may finish after removeAt returns. The cursor
		// is not re-queried here.
		new Thread(new CodeDeleteTask(this, type, name, desc, digits)).start();
	}
}
