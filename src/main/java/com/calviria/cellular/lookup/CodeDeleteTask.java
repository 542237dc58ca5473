package com.calviria.cellular.lookup;

import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.calviria.cellular.provider.CodesContract;

class CodeDeleteTask implements Runnable {
	final int type;
	final String name;
	final String description;
	final String digits;

	final CodeListAdapter owner;

	CodeDeleteTask(CodeListAdapter owner, int type, String name, String description, String digits) {
		this.owner = owner;
		this.type = type;
		this.name = name;
		this.description = description;
		this.digits = digits;
	}

	public void run() {
		// Deletes every row whose type, name, description and digits all match, not only the row
		// tapped. IS also matches a code without a description.
		try {
			owner.activity.getContentResolver().delete(
					CodesContract.CODES_URI,
					"code_type = ? AND code_name = ? AND code_desc IS ? AND code_digits = ? ",
					new String[] { String.valueOf(type), name, description, digits });
		} catch (SQLiteException e) {
			// The provider throws when nothing matched, as when the row is already gone.
			Log.e(CodeListAdapter.TAG, "Code not deleted", e);
		}
	}
}
