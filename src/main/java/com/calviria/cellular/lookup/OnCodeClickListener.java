/*
 * Declares the callback a code row calls with the tapped view and position.
 */
package com.calviria.cellular.lookup;

import android.view.View;

public abstract interface OnCodeClickListener {
	public abstract void onCodeClick(View view, int position);
}
