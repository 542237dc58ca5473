/*
 * Supplies one page per entry in tabTitles, six in all. Each page is an AddCodeFragment built from
 * the constructor's screen and tab values plus a one-based page number. FragmentStatePagerAdapter
 * calls setPrimaryItem when the shown page changes, and the adapter keeps that page for
 * getCurrentFragment, which returns null until the first such call.
 */
package com.calviria.cellular.lookup;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.calviria.cellular.R;
import com.calviria.cellular.ui.AddCodeFragment;

public class CodePagerAdapter extends FragmentStatePagerAdapter {
	private static final String TAG = CodePagerAdapter.class.getSimpleName();
	private final int[] tabTitles = new int[] { R.string.ussd, R.string.sms, R.string.ivr, R.string.cc_voice,
			R.string.cc_email, R.string.cc_web };
	Context context;
	private Fragment currentFragment;
	int screen;
	int tab;

	public CodePagerAdapter(Context context, FragmentManager fm, int screen, int tab) {
		super(fm);
		this.context = context;
		this.screen = screen;
		this.tab = tab;
	}

	// Fragment for the page at the given position
	@Override
	public Fragment getItem(int position) {
		// The page number is one-based, so position 0 becomes 1 and position 5 becomes 6.
		return AddCodeFragment.newInstance(screen, tab, position + 1);
	}

	// Number of pages
	@Override
	public int getCount() {
		return tabTitles.length;
	}

	// Remembers the given page object as the current fragment
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		if (getCurrentFragment() != object) {
			currentFragment = ((Fragment) object);
		}
		super.setPrimaryItem(container, position, object);
	}

	public Fragment getCurrentFragment() {
		return currentFragment;
	}

	// Title of the page at the given position
	@Override
	public CharSequence getPageTitle(int position) {
		// Positions stay below getCount, which is tabTitles.length, so the index is always in
		// range.
		return context.getString(tabTitles[position]);
	}
}
