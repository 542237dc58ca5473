/*
 * Feeds bank rows from a Cursor into a RecyclerView. getItemCount reads the cursor's row count,
 * onCreateViewHolder inflates a row and hands this adapter to BankViewHolder, and onBindViewHolder
 * moves the cursor to the position and copies its columns into that holder's views. The IFSC, MICR
 * and contact values are prefixed with labels read once in the constructor. changeCursor replaces
 * the cursor and closes the old one, while swapCursor hands the old one back to the caller.
 * BankViewHolder reads the listener field when its share button is tapped.
 */
package com.calviria.cellular.lookup;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calviria.cellular.R;

public class BankResultsAdapter extends RecyclerView.Adapter {
	public static final String TAG = SearchResultsAdapter.class.getSimpleName();
	String ifscLabel = null;
	String micrLabel = null;
	String contactLabel = null;
	OnBankItemClickListener listener = null;
	private Context context;
	private Cursor cursor = null;

	public BankResultsAdapter(Context context) {
		this.context = context;
		// The labels are resolved once here and then joined with ": ", so a contact label of Phone
		// and a bank_contact of 123 show as Phone: 123.
		this.ifscLabel = this.context.getString(R.string.bank_ifsc);
		this.micrLabel = this.context.getString(R.string.bank_micr);
		this.contactLabel = this.context.getString(R.string.bank_contact);
	}

	// Number of rows in the cursor
	@Override
	public int getItemCount() {
		int size = 0;
		if (cursor != null)
			size = cursor.getCount();
		return size;
	}

	// Inflates a bank row
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_item_bank, parent, false);
		return new BankViewHolder(this, rowView);
	}

	/**
	 * swapCursor returns null when the same cursor is passed again, so re-setting the current
	 * cursor never closes it.
	 */
	public void changeCursor(Cursor newCursor) {
		Cursor old = swapCursor(newCursor);
		if (old != null) {
			old.close();
		}
	}

	// Fills the row at the given position
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
		// A cursor must already be set; RecyclerView binds only when getItemCount is above zero,
		// and that needs one.
		cursor.moveToPosition(i);
		BankViewHolder bankHolder = (BankViewHolder) holder;
		long id = cursor.getLong(cursor.getColumnIndex("_id"));
		String bank_name = cursor.getString(cursor.getColumnIndex("bank_name"));
		String bank_branch = cursor.getString(cursor.getColumnIndex("bank_branch"));
		String bank_address = cursor.getString(cursor.getColumnIndex("bank_address"));
		String bank_contact = cursor.getString(cursor.getColumnIndex("bank_contact"));
		String bank_ifsc = cursor.getString(cursor.getColumnIndex("bank_ifsc"));
		String bank_micr = cursor.getString(cursor.getColumnIndex("bank_micr"));
		bankHolder.nameView.setText(bank_name);
		bankHolder.branchView.setText(bank_branch);
		bankHolder.contactView.setText(contactLabel + ": " + bank_contact);
		bankHolder.addressView.setText(bank_address);
		bankHolder.ifscView.setText(ifscLabel + ": " + bank_ifsc);
		bankHolder.micrView.setText(micrLabel + ": " + bank_micr);
	}

	public void setOnItemClickListener(OnBankItemClickListener listener) {
		this.listener = listener;
	}

	public Cursor swapCursor(Cursor cursor) {
		if (this.cursor == cursor) {
			return null;
		}
		Cursor oldCursor = this.cursor;
		this.cursor = cursor;
		// A null cursor is stored without calling notifyDataSetChanged(), and getItemCount() then
		// reports zero rows.
		if (cursor != null) {
			this.notifyDataSetChanged();
		}
		return oldCursor;
	}

	/**
	 * Returns the adapter's own cursor, moved to the row, so a later bind moves it again, and
	 * closing it would leave the adapter with a closed cursor.
	 */
	public Cursor getItemAt(int position) {
		cursor.moveToPosition(position);
		return cursor;
	}
}
