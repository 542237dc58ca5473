/*
 * Sends each filter request to the owning adapter's queryCursor, so the SimpleCursorAdapter's
 * filter gets a new provider cursor for the typed text.
 */
package com.calviria.cellular.lookup;

import android.database.Cursor;
import android.widget.FilterQueryProvider;

class SuggestionFilterProvider implements FilterQueryProvider {
	final SuggestionCursorAdapter owner;

	SuggestionFilterProvider(SuggestionCursorAdapter owner) {
		this.owner = owner;
	}

	@Override
	public Cursor runQuery(CharSequence constraint) {
		return owner.queryCursor(constraint);
	}
}
