/*
 * Collects a new code's name, description, digits and an optional extra text, checks them, and
 * passes them to AddCodeTask to be stored. newInstance packs screen, tab and code type into the
 * arguments. onCreate unpacks them before onCreateView uses the code type to pick a layout, and
 * onViewCreated then finds the inputs in that layout. AddCodeTask reads screen, tab, codeType and
 * handler straight from this fragment's fields.
 */
package com.calviria.cellular.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.calviria.cellular.R;
import com.calviria.cellular.action.ActionResources;

public class AddCodeFragment extends Fragment {
    public static final String TAG = AddCodeFragment.class.getName();
    EditText nameInput;
    EditText descInput;
    EditText digitsInput;
    EditText extraInput;
    /**
     * screen, tab and codeType are written into the stored row by AddCodeTask.
     */
    int screen;
    int tab;
    int codeType;
    /**
     * Created in onCreate on the main thread, so AddCodeTask can post its success callback here
     * and have it run on that thread.
     */
    Handler handler;

    /**
     * Stores screen, tab and code type under the same keys that onCreate() reads back.
     */
    public static AddCodeFragment newInstance(int screen, int tab, int codeType) {
        AddCodeFragment ret = new AddCodeFragment();
        Bundle args = new Bundle();
        args.putInt("SCREEN", screen);
        args.putInt("TAB", tab);
        args.putInt("CODETYPE", codeType);
        ret.setArguments(args);
        return ret;
    }

    /**
     * Checks name, description, digits and then the extra field, in that order. The first blank
     * one gets focus and a Snackbar prompt, and nothing is stored. Values are trimmed, so
     * whitespace-only input counts as blank.
     */
    public void submit() {
        // Does nothing when the fragment is not attached to an activity.
        if (!isAdded())
            return;

        final String name = nameInput.getText().toString().trim();
        final String desc = descInput.getText().toString().trim();
        final String digits = digitsInput.getText().toString().trim();
        // extraInput is null when the chosen layout has no code_extra view. extra then stays null,
        // the check below is skipped, and null is stored.
        final String extra = null != extraInput ? extraInput.getText().toString().trim() : null;

        if (TextUtils.isEmpty(name)) {
             nameInput.requestFocus();
            Snackbar.make(nameInput, R.string.prompt_for_name, Snackbar.LENGTH_LONG).show();
            return;
        }

        if (TextUtils.isEmpty(desc)) {
            Snackbar.make(nameInput, R.string.prompt_for_desc, Snackbar.LENGTH_LONG).show();
            descInput.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(digits)) {
            Snackbar.make(nameInput, R.string.prompt_for_digits, Snackbar.LENGTH_LONG).show();
            digitsInput.requestFocus();
            return;
        }

        if (null != extraInput && TextUtils.isEmpty(extra)) {
            Snackbar.make(nameInput, R.string.prompt_for_sms_body, Snackbar.LENGTH_LONG).show();
             extraInput.requestFocus();
            return;
        }

        new AddCodeTask(this, name, desc, digits, extra).execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Depends on onCreate having already read codeType from the arguments.
        return inflater.inflate(ActionResources.getLayoutForType(codeType), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        nameInput = (EditText) view.findViewById(R.id.code_name);
        descInput = (EditText) view.findViewById(R.id.code_desc);
        digitsInput = (EditText) view.findViewById(R.id.code_digits);
        extraInput = (EditText) view.findViewById(R.id.code_extra);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        screen = getArguments().getInt("SCREEN");
        tab = getArguments().getInt("TAB");
        codeType = getArguments().getInt("CODETYPE");
        handler = new Handler();
    }

}
