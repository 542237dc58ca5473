/*
 * Setup page where the user picks a postpaid or prepaid connection, stored through AppPreferences
 * as "post" or "pre". onAttach requires the host activity to implement OnSubmitListener and keeps
 * it as listener. The start button is wired to a ShakeClickListener bound to this fragment, so its
 * handling lives there.
 */
package com.calviria.cellular.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.calviria.cellular.R;
import com.calviria.cellular.data.AppPreferences;

public class ConnTypeFragment extends Fragment {
    private static final String TAG = ConnTypeFragment.class.getName();
    OnSubmitListener listener;

    boolean bootRequested;

    RadioGroup connTypeGroup;

    /**
     * Only the postpaid button saves "post"; any other checked id, including none (-1), saves
     * "pre". The application context is used, so the activity is only needed for the lookup.
     */
    final void saveConnectionType() {
        int connType = connTypeGroup.getCheckedRadioButtonId();
        if ( connType == R.id.postpaid ) {
            Log.d(TAG, "Setting connection type as post");
            AppPreferences.setConnectionType(getActivity().getApplicationContext(), "post");
        } else {
            Log.d(TAG, "Setting connection type as pre");
            AppPreferences.setConnectionType(getActivity().getApplicationContext(), "pre");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.fragment_start_boot, container, false);
        connTypeGroup = (RadioGroup) vg.findViewById(R.id.radioConnType);

        View startbootButton = vg.findViewById(R.id.startBoot);
        startbootButton.setOnClickListener(new ShakeClickListener(this));

        return vg;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Reset on every attach, so a reattached fragment starts with no boot requested.
        bootRequested = false;

        try {
            // The failed cast is rethrown with the activity's name, so a host without the
            // interface fails at attach instead of at the first submit.
            listener = (OnSubmitListener) activity;
        } catch ( ClassCastException error ) {
            throw new ClassCastException(activity.toString() + " must implement OnSubmitListener");
        }
    }
}
