/*
 * Declares the callback a bank row's share button calls with its position.
 */
package com.calviria.cellular.lookup;

import android.view.View;

public abstract interface OnBankItemClickListener {
	public abstract void onItemClick(View view, int position);
}
