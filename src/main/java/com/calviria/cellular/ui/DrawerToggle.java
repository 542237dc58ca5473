package com.calviria.cellular.ui;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

import com.calviria.cellular.R;

/**
 * Handles the drawer layout opening and closing.
 */
class DrawerToggle extends ActionBarDrawerToggle {
    final BaseDrawerActivity host;

    public DrawerToggle(BaseDrawerActivity host, Activity activity, DrawerLayout layout) {
        //noinspection deprecation
        super(activity, layout, R.string.drawer_open, R.string.drawer_close);
        this.host = host;
    }

    /**
     * Both overrides rebuild the options menu first, then report the drawer view to the host. The
     * second argument is true in onDrawerOpened and false in onDrawerClosed; the third is always
     * false.
     */
    @Override
	public void onDrawerOpened(View drawerView) {
		host.invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
        host.onContentVisibilityChanged(drawerView, true, false);
	}

    @Override
    public void onDrawerClosed(View drawerView) {
		host.invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
        host.onContentVisibilityChanged(drawerView, false, false);
	}
}
