/*
 * Holds the views of one code row and reports taps on it. Both the whole row layout and its
 * details layout send clicks to this holder. onClick passes the tapped view and the current
 * adapter position to the listener on the owning CodeListAdapter, so the listener can tell the two
 * areas apart by the view.
 */
package com.calviria.cellular.lookup;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calviria.cellular.R;

public class CodeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
	RelativeLayout rowLayout;
	LinearLayout detailsLayout;
	TextView nameView, digitsView;
	ImageView typeIcon;

	final CodeListAdapter owner;

	public CodeViewHolder(CodeListAdapter owner, View view) {
		super(view);
		this.owner = owner;

		nameView = (TextView) view.findViewById(R.id.code_name);
		digitsView = (TextView) view.findViewById(R.id.code_digits);
		typeIcon = (ImageView) view.findViewById(R.id.code_type);
		rowLayout = (RelativeLayout) view.findViewById(R.id.row);
		detailsLayout = (LinearLayout) view.findViewById(R.id.action_details);

		rowLayout.setOnClickListener(this);
		detailsLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (owner.listener != null) {
			// The position may be RecyclerView.NO_POSITION while the row is being removed.
			owner.listener.onCodeClick(view, this.getAdapterPosition());
		}
	}
}
