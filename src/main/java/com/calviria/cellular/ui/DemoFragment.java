/*
 * Demo page for the setup pager. newInstance stores the page number under setup_id, onCreate reads
 * it back into setupId, and onCreateView inflates the matching layout.
 */
package com.calviria.cellular.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calviria.cellular.R;

public class DemoFragment extends Fragment {

    int setupId;

    public static DemoFragment newInstance(int position) {
        DemoFragment demoFragment = new DemoFragment();
        Bundle args = new Bundle();
        args.putInt("setup_id", position);
        demoFragment.setArguments(args);

        return demoFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = null;
        // Only id 0 has a layout; any other id returns a null view, which leaves the fragment with
        // no UI.
        switch (setupId) {
            case 0:
                view = (ViewGroup) inflater.inflate(R.layout.fragment_demo_1, container, false);
                break;
            default:
                break;
        }

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so setupId is set before the switch reads it.
        setupId = getArguments().getInt("setup_id");
    }
}
