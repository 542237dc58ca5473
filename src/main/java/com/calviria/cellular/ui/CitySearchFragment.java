/*
 * Hosts the bank-and-city search form: two autocomplete fields fed by suggestion adapters, each
 * inside a layout that can show errors, plus a search button. onCreate builds the adapters once
 * for the retained fragment. onCreateView binds them and the click listeners to new views every
 * time. The listeners work directly on this fragment's package-private inputs, layouts and
 * adapters.
 */
package com.calviria.cellular.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;

import com.calviria.cellular.R;
import com.calviria.cellular.lookup.BankSuggestionAdapter;
import com.calviria.cellular.lookup.CitySuggestionAdapter;

public class CitySearchFragment extends Fragment {
    public static final String TAG = CitySearchFragment.class.getSimpleName();

    AutoCompleteTextView nameInput;
    AutoCompleteTextView cityInput;
    TextInputLayout nameLayout;
    TextInputLayout cityLayout;

    BankSuggestionAdapter bankSuggestions;
    CitySuggestionAdapter citySuggestions;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View ret = inflater.inflate(R.layout.fragment_search_city, container, false);
        cityInput = (AutoCompleteTextView) ret.findViewById(R.id.bank_city);
        nameInput = (AutoCompleteTextView) ret.findViewById(R.id.bank_name);
        nameInput.requestFocus();

        nameLayout = (TextInputLayout) ret.findViewById(R.id.bank_name_wrapper);
        cityLayout = (TextInputLayout) ret.findViewById(R.id.bank_city_wrapper);
        // Turned on when the view is built, so CitySearchClickListener can set and clear messages
        // on these layouts.
        nameLayout.setErrorEnabled(true);
        cityLayout.setErrorEnabled(true);

        // The adapters are created in onCreate(). They must already exist here, or this throws.
        cityInput.setAdapter(citySuggestions.getCursorAdapter());
        nameInput.setAdapter(bankSuggestions.getCursorAdapter());
        nameInput.setOnItemClickListener(new CityBankNameItemClickListener(this));
        cityInput.setOnItemClickListener(new CityItemClickListener(this));

        ret.findViewById(R.id.search).setOnClickListener(new CitySearchClickListener(this));

        return ret;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps both adapters across configuration changes. onCreate is
        // skipped then, while onCreateView runs again and rebinds them to the new views.
        setRetainInstance(true);
        setHasOptionsMenu(true);

        bankSuggestions = new BankSuggestionAdapter(getActivity().getApplicationContext());
        // The city adapter takes the bank adapter as an argument, so the bank adapter must exist
        // first.
        citySuggestions = new CitySuggestionAdapter(getActivity().getApplicationContext(), bankSuggestions);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keep the keyboard hidden when the screen opens
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getView() is set by now, because this runs after onCreateView.
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }
}
