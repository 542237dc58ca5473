/*
 * Reads the typed IFSC, trimmed and upper-cased, and opens BankSearchResultsActivity with it as
 * filter criteria 2. A blank entry shows an error on the field for 500 ms instead.
 */
package com.calviria.cellular.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.calviria.cellular.R;

import java.util.Locale;

class IfscSearchClickListener implements View.OnClickListener {
    final IfscSearchFragment fragment;

    IfscSearchClickListener(IfscSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Locale.ROOT keeps the upper-casing independent of the device language; for example, "
        // ab12 " becomes "AB12".
        final String ifsc = fragment.ifscInput.getText().toString().trim().toUpperCase(Locale.ROOT);

        if (TextUtils.isEmpty(ifsc)) {
            fragment.ifscLayout.setError(fragment.getString(R.string.prompt_for_ifsc));
            fragment.ifscLayout.postDelayed(new ClearIfscErrorRunnable(this), 500);
            return;
        }

        Intent intent = new Intent(fragment.getActivity().getApplicationContext(), BankSearchResultsActivity.class);
        intent.putExtra("filter_criteria", 2);
        intent.putExtra("filter_arg1", ifsc);

        fragment.startActivity(intent);
    }
}
