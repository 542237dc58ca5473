/*
 * Turns a suggestion row into the text placed in the input when that row is chosen, read from the
 * owner's display column. getColumnIndexOrThrow throws if the cursor lacks that column.
 */
package com.calviria.cellular.lookup;

import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;

class SuggestionConverter implements SimpleCursorAdapter.CursorToStringConverter {
	final SuggestionCursorAdapter owner;

	SuggestionConverter(SuggestionCursorAdapter owner) {
		this.owner = owner;
	}

	// Text of the display column for the given row
	@Override
	public CharSequence convertToString(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndexOrThrow(owner.getDisplayColumn()));
	}

}
