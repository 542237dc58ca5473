/*
 * Checks the chosen bank and branch and opens BankSearchResultsActivity with them. A missing value
 * shows an error on its field instead, and a posted runnable clears that error 500 ms later.
 */
package com.calviria.cellular.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.calviria.cellular.R;

class BankSearchClickListener implements View.OnClickListener {
    final BankSearchFragment fragment;

    BankSearchClickListener(BankSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Values come from the suggestion selections; the text typed in the fields is not read
        // here.
        final String bankName  = fragment.bankSuggestions.getSelectedValue();
        final String branchName = fragment.branchSuggestions.getSelectedValue();

        if (TextUtils.isEmpty(bankName)){
            fragment.nameLayout.setError(fragment.getString(R.string.prompt_for_bank));
            fragment.nameLayout.postDelayed(new ClearBankNameErrorRunnable(this), 500);
            return;
        }

        if (TextUtils.isEmpty(branchName)){
            fragment.branchLayout.setError(fragment.getString(R.string.prompt_for_branch));
            fragment.branchLayout.postDelayed(new ClearBankBranchErrorRunnable(this), 500);
            return;
        }

        Intent intent = new Intent(fragment.getActivity().getApplicationContext(), BankSearchResultsActivity.class);
        // Criteria 0 pairs arg1 as bank with arg2 as branch. The city, IFSC and MICR listeners
        // send 1, 2 and 3.
        intent.putExtra("filter_criteria", 0);
        intent.putExtra("filter_arg1", bankName);
        intent.putExtra("filter_arg2", branchName);

        fragment.startActivity(intent);
    }
}
