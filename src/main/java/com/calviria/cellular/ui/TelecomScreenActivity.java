package com.calviria.cellular.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.calviria.cellular.R;
import com.calviria.cellular.data.AppPreferences;
import com.calviria.cellular.data.AppUtils;
import com.calviria.cellular.lookup.ServicePagerAdapter;
import com.calviria.cellular.services.BootstrapService;

/**
 * The launcher: the tabs of a section of codes. On a start it loads the bundled data once, runs
 * the first-run setup and the registration prompt, and may ask for feedback.
 */
public class TelecomScreenActivity extends BaseDrawerActivity {
    static final int REQUEST_SETUP = 1;

    ViewPager pager;
    ServicePagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pager = (ViewPager) findViewById(R.id.pager);
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
        contentTitle = drawerItems[0];
        getSupportActionBar().setTitle(contentTitle);
        showSection(1);
        if (savedInstanceState != null) {
            return;
        }

        if (!AppPreferences.isDataBootstrapDone(this) && !AppUtils.isBootstrapServiceRunning(this)) {
            startService(new Intent(this, BootstrapService.class));
        }
        if (TextUtils.isEmpty(AppPreferences.getConnectionType(this))) {
            startActivityForResult(new Intent(this, SetupActivity.class), REQUEST_SETUP);
        } else {
            promptRegistration();
        }
        AppPreferences.incrementAppLaunchCount(this);
        if (FeedbackPrompter.maybeShowPrompt(this)) {
            FeedbackPrompter.showFeedbackRequest(this);
        }
    }

    @Override
    void showSection(int section) {
        showFragment(null, null);
        pagerAdapter = new ServicePagerAdapter(this, getSupportFragmentManager(), section);
        pager.setAdapter(pagerAdapter);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_add_code).setVisible(contentFrame.getVisibility() != View.VISIBLE
                && !drawerLayout.isDrawerOpen(GravityCompat.START));
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add_code) {
            ((ScreenTabFragment) pagerAdapter.getCurrentFragment()).openAddCodeScreen();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SETUP) {
            // The tabs list the codes of the connection type that the setup saved.
            showSection(1);
            promptRegistration();
        }
    }

    /** Asks for the number to register with, until a number has been given once. */
    private void promptRegistration() {
        if (!AppPreferences.isRegistrationSkipped(this)) {
            startActivityForResult(new Intent(this, RegisterActivity.class), REQUEST_REGISTER);
        }
    }
}
