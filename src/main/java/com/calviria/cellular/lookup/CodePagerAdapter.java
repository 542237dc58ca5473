package com.calviria.cellular.lookup;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.aa;
import android.support.v4.app.t;
import android.view.ViewGroup;

import com.calviria.cellular.R;
import com.calviria.cellular.ui.AddCodeFragment;

/**
 * Six pages, one per entry in tabTitles. Every page gets the same screen and tab values and
 * differs only by page number.
 */
public class CodePagerAdapter extends aa {
	private static final String TAG = CodePagerAdapter.class.getSimpleName();
	private final int[] tabTitles = new int[] { R.string.ussd, R.string.sms, R.string.ivr, R.string.cc_voice,
			R.string.cc_email, R.string.cc_web };
	Context context;
	private Fragment currentFragment;
	int screen;
	int tab;

	public CodePagerAdapter(Context context, t fm, int section, int code) {
		super(fm);
		this.context = context;
		this.screen = section;
		this.tab = code;
	}

	// Fragment for the page at the given position
	@Override
	public Fragment a(int position) {
		// Page numbers start at 1, so position 0 creates page 1 and position 5 creates page 6.
		return AddCodeFragment.newInstance(screen, tab, position + 1);
	}

	// Number of pages
	@Override
	public int b() {
		return tabTitles.length;
	}

	// Remembers the given page object as the current fragment
	@Override
	public void b(ViewGroup container, int position, Object object) {
		// Only a different object replaces the remembered fragment. The superclass call runs
		// either way.
		if (getCurrentFragment() != object) {
			currentFragment = ((Fragment) object);
		}
		super.b(container, position, object);
	}

	public Fragment getCurrentFragment() {
		return currentFragment;
	}

	// Title of the page at the given position
	@Override
	public CharSequence c(int position) {
		// Indexed by the raw position, so the position must be 0 to 5.
		return context.getString(tabTitles[position]);
	}
}
