/*
 * Checks the selected bank and city and opens BankSearchResultsActivity filtered by them. A
 * missing bank is reported before the city is checked, and a posted runnable removes each error
 * message 500 ms later.
 */
package com.calviria.cellular.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.calviria.cellular.R;

class CitySearchClickListener implements View.OnClickListener {
    final CitySearchFragment fragment;

    CitySearchClickListener(CitySearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Reads the selections held by the suggestion adapters; the text typed in the fields is
        // not read here.
        final String bankName  = fragment.bankSuggestions.getSelectedValue();
        final String cityName = fragment.citySuggestions.getSelectedValue();

        if (TextUtils.isEmpty(bankName)){
            fragment.nameLayout.setError(fragment.getString(R.string.prompt_for_bank));
            fragment.nameLayout.postDelayed(new ClearCityNameErrorRunnable(this), 500);
            return;
        }

        if (TextUtils.isEmpty(cityName)){
            fragment.cityLayout.setError(fragment.getString(R.string.prompt_for_city));
            fragment.cityLayout.postDelayed(new ClearCityErrorRunnable(this), 500);
            return;
        }

        Intent intent = new Intent(fragment.getActivity().getApplicationContext(), BankSearchResultsActivity.class);
        // Criteria 1 means arg1 is a bank name and arg2 is a city name.
        intent.putExtra("filter_criteria", 1);
        intent.putExtra("filter_arg1", bankName);
        intent.putExtra("filter_arg2", cityName);

        fragment.startActivity(intent);
    }
}
