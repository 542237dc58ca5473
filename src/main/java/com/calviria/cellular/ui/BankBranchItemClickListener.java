/*
 * When a branch suggestion is tapped, stores the cursor row at that position as the branch
 * selection and hides the soft keyboard. BankSearchClickListener later reads this selection
 * through getSelectedValue.
 */
package com.calviria.cellular.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

class BankBranchItemClickListener implements AdapterView.OnItemClickListener {
    final BankSearchFragment fragment;

    BankBranchItemClickListener(BankSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter item at the tapped position is cast to a Cursor row.
        fragment.branchSuggestions.selectFromCursor((Cursor) fragment.branchSuggestions.getCursorAdapter().getItem(position));
        InputMethodManager imm =
                (InputMethodManager)fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(fragment.branchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
