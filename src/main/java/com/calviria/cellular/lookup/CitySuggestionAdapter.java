/*
 * Suggests cities where the bank chosen in the given BankSuggestionAdapter has branches.
 * queryCursor passes that adapter's selected bank_id and the typed text to the provider. The
 * selection keeps cities whose id appears as bank_city_id in bank_details rows for that bank and
 * whose name contains the text, and selectFromCursor stores the chosen city_id.
 */
package com.calviria.cellular.lookup;

import android.content.Context;
import android.database.Cursor;

import com.calviria.cellular.provider.CodesContract;

public class CitySuggestionAdapter extends SuggestionCursorAdapter {
	Context context = null;
	BankSuggestionAdapter bankAdapter = null;

	public CitySuggestionAdapter(Context context, BankSuggestionAdapter bankAdapter) {
		super(context);
		this.context = context;
		this.bankAdapter = bankAdapter;
	}

	@Override
	public Cursor queryCursor(CharSequence constraint) {
		String[] selectionArgs = new String[2];
		// The bank id is read at each query, so a new bank choice changes the next city list.
		selectionArgs[0] = bankAdapter.getSelectedValue();
		selectionArgs[1] = "%" + constraint + "%";
		String[] projection = { "_id", "city_id", "city_name" };
		return context.getContentResolver().query(CodesContract.CITIES_URI, projection,
				"city_id in (select distinct(bank_city_id) from bank_details where bank_id = ? ) AND city_name LIKE ? ",
				selectionArgs, null);
	}

	@Override
	public String getDisplayColumn() {
		return "city_name";
	}

	public void selectFromCursor(Cursor cursor) {
		this.selectedValue = cursor.getString(cursor.getColumnIndexOrThrow("city_id"));
	}
}
