/*
 * Supplies bank-name suggestions. queryCursor asks the provider for banks whose name contains the
 * typed text, and selectFromCursor stores the chosen row's bank_id. The branch and city adapters
 * read that stored id to narrow their own queries.
 */
package com.calviria.cellular.lookup;

import android.content.Context;
import android.database.Cursor;

import com.calviria.cellular.provider.CodesContract;

public class BankSuggestionAdapter extends SuggestionCursorAdapter {
	Context context = null;

	public BankSuggestionAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public Cursor queryCursor(CharSequence constraint) {
		String[] selectionArgs = new String[1];
		// Wrapping the text in % lets LIKE match it anywhere in the name.
		selectionArgs[0] = "%" + constraint + "%";
		String[] projection = { "_id", "bank_id", "bank_name" };
		return context.getContentResolver().query(CodesContract.BANKS_URI, projection,
				"bank_name LIKE ? ", selectionArgs, null);
	}

	@Override
	public String getDisplayColumn() {
		return "bank_name";
	}

	public void selectFromCursor(Cursor cursor) {
		this.selectedValue = cursor.getString(cursor.getColumnIndexOrThrow("bank_id"));
	}
}
