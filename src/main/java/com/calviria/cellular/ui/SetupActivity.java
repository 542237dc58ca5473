package com.calviria.cellular.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.calviria.cellular.R;

/**
 * First-run setup: the demo page, then the choice of connection type.
 */
public class SetupActivity extends AppCompatActivity implements OnSubmitListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);
        ((ViewPager) findViewById(R.id.pager)).setAdapter(new SetupPagerAdapter(this, getSupportFragmentManager()));
    }

    @Override
    public void onSubmit() {
        setResult(RESULT_OK);
        finish();
    }
}
