/*
 * Suggests branch names for the bank chosen in the given BankSuggestionAdapter. queryCursor reads
 * that adapter's selected bank_id at query time and asks the provider for that bank's branches
 * whose name contains the typed text. selectFromCursor keeps the chosen branch name itself, not an
 * id.
 */
package com.calviria.cellular.lookup;

import android.content.Context;
import android.database.Cursor;

import com.calviria.cellular.provider.CodesContract;

public class BranchSuggestionAdapter extends SuggestionCursorAdapter {
	Context context = null;
	BankSuggestionAdapter bankAdapter = null;

	public BranchSuggestionAdapter(Context context, BankSuggestionAdapter bankAdapter) {
		super(context);
		this.context = context;
		this.bankAdapter = bankAdapter;
	}

	@Override
	public Cursor queryCursor(CharSequence constraint) {
		String[] selectionArgs = new String[2];
		// The bank must be picked first, because before that getSelectedValue returns null.
		selectionArgs[0] = bankAdapter.getSelectedValue();
		selectionArgs[1] = "%" + constraint + "%";
		String[] projection = { "_id", "bank_branch" };
		return context.getContentResolver().query(CodesContract.BRANCHES_URI, projection,
				"bank_id = ? AND bank_branch LIKE ? ", selectionArgs, null);
	}

	@Override
	public String getDisplayColumn() {
		return "bank_branch";
	}

	public void selectFromCursor(Cursor cursor) {
		this.selectedValue = cursor.getString(cursor.getColumnIndexOrThrow("bank_branch"));
	}
}
