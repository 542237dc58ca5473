package com.calviria.cellular.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.calviria.cellular.R;
import com.calviria.cellular.lookup.CodePagerAdapter;

/**
 * Adds a custom code to the screen and tab given by the extras "SCREEN" and "TAB", one page a
 * code type.
 */
public class AddCodeActivity extends AppCompatActivity {
    CodePagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_code);
        adapter = new CodePagerAdapter(this, getSupportFragmentManager(),
                getIntent().getIntExtra("SCREEN", 0), getIntent().getIntExtra("TAB", 0));
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);
        pager.setPageTransformer(false, new CardPageTransformer(this));
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
        findViewById(R.id.submit).setOnClickListener(new AddCodeClickListener(this));
        findViewById(R.id.cancel).setOnClickListener(new CancelClickListener(this));
    }
}
