/*
 * Shows a single MICR text field inside an error-capable layout, plus a search button. The button
 * is handled by MicrSearchClickListener, which reads micrInput and writes errors to micrLayout.
 * Unlike the bank and city forms, this fragment has no suggestion adapters and does not retain its
 * instance.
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
import android.widget.EditText;

import com.calviria.cellular.R;

public class MicrSearchFragment extends Fragment {
    EditText micrInput;
    TextInputLayout micrLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View ret = inflater.inflate(R.layout.fragment_search_micr, container, false);

        micrInput = (EditText) ret.findViewById(R.id.bank_micr);
        micrInput.requestFocus();
        micrLayout = (TextInputLayout) ret.findViewById(R.id.bank_micr_wrapper);
        // Turned on when the view is built, before any click can set an error here.
        micrLayout.setErrorEnabled(true);
        ret.findViewById(R.id.search).setOnClickListener(new MicrSearchClickListener(this));

        return ret;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keep the keyboard hidden when the screen opens
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Runs after onCreateView, so getView() returns the inflated layout.
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }
}
