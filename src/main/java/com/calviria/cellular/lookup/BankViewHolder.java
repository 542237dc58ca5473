/*
 * Holds the views of one bank row and reports share-button taps. The constructor finds each view
 * in the inflated row and registers this holder as the button's click handler. onClick passes the
 * tapped view and the holder's current adapter position to the listener stored on the owning
 * BankResultsAdapter, and does nothing when none is set.
 */
package com.calviria.cellular.lookup;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calviria.cellular.R;

public class BankViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
	ImageButton shareButton;
	TextView nameView, branchView, addressView, contactView, ifscView, micrView;
	CardView rowView;

	final BankResultsAdapter owner;

	public BankViewHolder(BankResultsAdapter owner, View view) {
		super(view);
		this.owner = owner;
		nameView = (TextView) view.findViewById(R.id.bank_name);
		branchView = (TextView) view.findViewById(R.id.bank_branch);
		contactView = (TextView) view.findViewById(R.id.bank_contact);
		addressView = (TextView) view.findViewById(R.id.bank_address);
		ifscView = (TextView) view.findViewById(R.id.bank_ifsc);
		micrView = (TextView) view.findViewById(R.id.bank_micr);
		rowView = (CardView) view.findViewById(R.id.row);

		shareButton = (ImageButton) view.findViewById(R.id.share);

		shareButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (owner.listener != null) {
			// getAdapterPosition can be RecyclerView.NO_POSITION while the row is being removed,
			// and the listener receives that value unchanged.
			owner.listener.onItemClick(view, this.getAdapterPosition());
		}
	}
}
