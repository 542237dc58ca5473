/*
 * Routes a code-row click to ScreenTabFragment.showDetails, choosing by the clicked view's id
 * whether the code may launch at once.
 */
package com.calviria.cellular.ui;

import android.view.View;

import com.calviria.cellular.R;
import com.calviria.cellular.lookup.OnCodeClickListener;

class CodeRowListener implements OnCodeClickListener {
    final ScreenTabFragment fragment;
    CodeRowListener(ScreenTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCodeClick(View row, int pos) {
        // a code was selected... grab info and process
        if (row.getId() == R.id.action_details) {
            // The details button passes false, so showDetails always opens the dialog.
            fragment.showDetails(pos, false);
        } else if (row.getId() == R.id.row) {
            // A plain row tap passes true; views with any other id do nothing.
            fragment.showDetails(pos, true);
        }
    }
}
