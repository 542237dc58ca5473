package com.calviria.cellular.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.RadioGroup;

import com.calviria.cellular.R;

/**
 * Bank search by bank and branch, bank and city, IFSC or MICR, as the radio buttons choose.
 */
public class BankSearchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_search);
        RadioGroup searchType = (RadioGroup) findViewById(R.id.search_type);
        searchType.setOnCheckedChangeListener(new BankSearchCheckedListener(this));
        if (savedInstanceState == null) {
            searchType.check(R.id.by_branch);
        }
    }

    void selectScreen(int checkedId) {
        Fragment fragment;
        switch (checkedId) {
            case R.id.by_city:
                fragment = new CitySearchFragment();
                break;
            case R.id.by_ifsc:
                fragment = new IfscSearchFragment();
                break;
            case R.id.by_micr:
                fragment = new MicrSearchFragment();
                break;
            default:
                fragment = new BankSearchFragment();
                break;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.search_frame, fragment).commit();
    }
}
