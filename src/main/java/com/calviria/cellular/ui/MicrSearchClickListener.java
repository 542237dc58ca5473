/*
 * Reads the typed MICR, trimmed and upper-cased, and opens BankSearchResultsActivity with it as
 * filter criteria 3. A blank entry shows an error on the field for 500 ms instead.
 */
package com.calviria.cellular.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.calviria.cellular.R;

import java.util.Locale;

class MicrSearchClickListener implements View.OnClickListener {
    final MicrSearchFragment fragment;

    MicrSearchClickListener(MicrSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Locale.ROOT keeps the upper-casing independent of the device language; for example, "
        // ab12 " becomes "AB12".
        final String micr = fragment.micrInput.getText().toString().trim().toUpperCase(Locale.ROOT);

        if (TextUtils.isEmpty(micr)) {
            fragment.micrLayout.setError(fragment.getString(R.string.prompt_for_micr));
            fragment.micrLayout.postDelayed(new ClearMicrErrorRunnable(this), 500);
            return;
        }

        Intent intent = new Intent(fragment.getActivity().getApplicationContext(), BankSearchResultsActivity.class);
        intent.putExtra("filter_criteria", 3);
        intent.putExtra("filter_arg1", micr);

        fragment.startActivity(intent);
    }
}
