/*
 * Base for the suggestion sources, such as the bank, branch and city ones. The constructor wires a
 * SimpleCursorAdapter whose filter calls queryCursor and whose row text comes from
 * getDisplayColumn. Subclasses store the chosen row's value in selectedValue, which
 * getSelectedValue returns.
 */
package com.calviria.cellular.lookup;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;

import com.calviria.cellular.R;

public abstract class SuggestionCursorAdapter {
	public static final String TAG = SuggestionCursorAdapter.class.getSimpleName();

	SimpleCursorAdapter cursorAdapter = null;
	String selectedValue = null;

	SuggestionCursorAdapter(Context context) {
		// getDisplayColumn runs here, before any subclass field is set, so implementations must
		// return a constant, as the shown ones do.
		cursorAdapter = new SimpleCursorAdapter(context, R.layout.simple_list_item, null, new String[] { getDisplayColumn() },
				new int[] { android.R.id.text1 }, 0);
		cursorAdapter.setCursorToStringConverter(new SuggestionConverter(this));
		cursorAdapter.setFilterQueryProvider(new SuggestionFilterProvider(this));
	}

	public abstract Cursor queryCursor(CharSequence constraint);

	public abstract String getDisplayColumn();

	public SimpleCursorAdapter getCursorAdapter() {
		return cursorAdapter;
	}

	public String getSelectedValue() {
		return selectedValue;
	}
}
