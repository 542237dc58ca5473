/*
 * When a city suggestion is tapped, stores that cursor row as the city selection and hides the
 * soft keyboard. CitySearchClickListener reads the selection later.
 */
package com.calviria.cellular.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

class CityItemClickListener implements AdapterView.OnItemClickListener {
    final CitySearchFragment fragment;

    CityItemClickListener(CitySearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter item at the tapped position is cast to a Cursor row.
        fragment.citySuggestions.selectFromCursor((Cursor) fragment.citySuggestions.getCursorAdapter().getItem(position));
        InputMethodManager imm =
                (InputMethodManager)fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(fragment.cityInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
