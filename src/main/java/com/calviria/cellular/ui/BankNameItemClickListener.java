/*
 * When a bank suggestion is tapped, enables the branch field, stores the tapped cursor row as the
 * bank selection and hides the soft keyboard.
 */
package com.calviria.cellular.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

class BankNameItemClickListener implements AdapterView.OnItemClickListener {
    final BankSearchFragment fragment;

    BankNameItemClickListener(BankSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This is the only place in these files where the branch field is enabled.
        fragment.branchInput.setEnabled(true);
        fragment.bankSuggestions.selectFromCursor((Cursor) fragment.bankSuggestions.getCursorAdapter().getItem(position));
        InputMethodManager imm =
                (InputMethodManager)fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(fragment.nameInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
