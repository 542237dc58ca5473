/*
 * On the city search screen, when a bank suggestion is tapped, enables the city field, stores the
 * tapped cursor row as the bank selection and hides the soft keyboard.
 */
package com.calviria.cellular.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

class CityBankNameItemClickListener implements AdapterView.OnItemClickListener {
    final CitySearchFragment fragment;

    CityBankNameItemClickListener(CitySearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This is the only place in these files where the city field is enabled.
        fragment.cityInput.setEnabled(true);
        fragment.bankSuggestions.selectFromCursor((Cursor) fragment.bankSuggestions.getCursorAdapter().getItem(position));
        InputMethodManager imm =
                (InputMethodManager)fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(fragment.nameInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
