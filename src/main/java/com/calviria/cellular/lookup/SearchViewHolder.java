/*
 * Holds the views of one search-result row. They are found once in the constructor so that
 * SearchResultsAdapter can fill them on each bind without looking them up again, and no click
 * handlers are registered.
 */
package com.calviria.cellular.lookup;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calviria.cellular.R;

public class SearchViewHolder extends RecyclerView.ViewHolder {
	RelativeLayout rowLayout;
	TextView nameView, digitsView, categoryView, subCategoryView;
	ImageView dialerIcon;

	public SearchViewHolder(View view) {
		super(view);
		nameView = (TextView) view.findViewById(R.id.code_name);
		digitsView = (TextView) view.findViewById(R.id.code_digits);
		categoryView = (TextView) view.findViewById(R.id.code_cat);
		subCategoryView = (TextView) view.findViewById(R.id.code_sub_cat);

		dialerIcon = (ImageView) view.findViewById(R.id.dialer_action);
		rowLayout = (RelativeLayout) view.findViewById(R.id.row);
	}
}
