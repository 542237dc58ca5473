/*
 * Hosts the bank-and-branch search form: two autocomplete fields fed by suggestion adapters, each
 * inside a layout that can show errors, plus a search button. onCreate builds the adapters once
 * for the retained fragment. onCreateView binds them and the click listeners to fresh views each
 * time a view is created. The listeners reach back into this fragment's package-private inputs,
 * layouts and adapters.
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
import com.calviria.cellular.lookup.BranchSuggestionAdapter;

public class BankSearchFragment extends Fragment {
    public static final String TAG = BankSearchFragment.class.getSimpleName();

    AutoCompleteTextView nameInput;
    AutoCompleteTextView branchInput;
    TextInputLayout nameLayout;
    TextInputLayout branchLayout;

    BankSuggestionAdapter bankSuggestions;
    BranchSuggestionAdapter branchSuggestions;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View ret = inflater.inflate(R.layout.fragment_search_branch, container, false);
        branchInput = (AutoCompleteTextView) ret.findViewById(R.id.bank_branch);
        nameInput = (AutoCompleteTextView) ret.findViewById(R.id.bank_name);
        nameInput.requestFocus();

        nameLayout = (TextInputLayout) ret.findViewById(R.id.bank_name_wrapper);
        branchLayout = (TextInputLayout) ret.findViewById(R.id.bank_branch_wrapper);
        // Turned on when the view is built, before any search click can set or clear a message on
        // these layouts.
        nameLayout.setErrorEnabled(true);
        branchLayout.setErrorEnabled(true);

        // The adapters are created in onCreate(). They must already exist here, or this throws.
        branchInput.setAdapter(branchSuggestions.getCursorAdapter());
        nameInput.setAdapter(bankSuggestions.getCursorAdapter());
        nameInput.setOnItemClickListener(new BankNameItemClickListener(this));
        branchInput.setOnItemClickListener(new BankBranchItemClickListener(this));

        ret.findViewById(R.id.search).setOnClickListener(new BankSearchClickListener(this));

        return ret;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps the adapters across configuration changes. onCreate does not
        // run again then, but onCreateView does, and it rebinds the same adapters to the new
        // views.
        setRetainInstance(true);
        setHasOptionsMenu(true);

        bankSuggestions = new BankSuggestionAdapter(getActivity().getApplicationContext());
        // The branch adapter gets a reference to the bank adapter, so the bank adapter has to be
        // created first.
        branchSuggestions = new BranchSuggestionAdapter(getActivity().getApplicationContext(), bankSuggestions);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keep the keyboard hidden when the screen opens
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getView() is non-null here, because onActivityCreated runs after onCreateView has
        // returned the view.
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }
}
