/*
 * Supplies the setup pager's pages: position 0 is the first demo page, and every other position
 * gets a new ConnTypeFragment. pageCount, set to 2, limits the pager to those two pages. The
 * activity is stored but not read here.
 */
package com.calviria.cellular.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

class SetupPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    final SetupActivity activity;
    int pageCount = 2;

    public SetupPagerAdapter(final SetupActivity activity, final FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return DemoFragment.newInstance(position);
            default:
                return new ConnTypeFragment();
        }
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
