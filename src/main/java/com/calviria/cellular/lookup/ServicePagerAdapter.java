/*
 * Supplies the pages of the section chosen in the constructor: section 1 gives the five enquiry
 * pages, section 2 the five emergency pages and section 3 the single SMS page. Each page is a
 * ScreenTabFragment given the section and a tab number that continues across sections, so tabs run
 * 1 to 5, then 6 to 10, then 11. setPrimaryItem records the shown page for getCurrentFragment. Any
 * other section value gives zero pages, a null fragment and a null title.
 */
package com.calviria.cellular.lookup;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.calviria.cellular.R;
import com.calviria.cellular.ui.ScreenTabFragment;

public class ServicePagerAdapter extends FragmentStatePagerAdapter {
	private static final String TAG = ServicePagerAdapter.class.getSimpleName();
	private final int[] enquiryTitles = new int[] { R.string.enquiry, R.string.services, R.string.offers, R.string.vas, R.string.customer_care };
	private final int[] emergencyTitles = new int[] { R.string.emergency, R.string.health, R.string.public_helpline, R.string.central, R.string.state };
	private final int[] sms139Titles = new int[] { R.string.sms139 };

	Context context;
	private Fragment currentFragment;
	int section;

	public ServicePagerAdapter(Context context, FragmentManager fm, int section) {
		super(fm);
		this.context = context;
		this.section = section;
	}

	// Fragment for the page at the given position
	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		// The tab offsets come from the title array lengths, so adding an enquiry title shifts
		// every tab number in sections 2 and 3.
		switch (section) {
		case 1:
			fragment = ScreenTabFragment.newInstance(1, position + 1);
			break;
		case 2:
			// The emergency tabs start after the five enquiry tabs, so position 0 gives 5 + 0 + 1
			// = 6.
			fragment = ScreenTabFragment.newInstance(2, enquiryTitles.length + position + 1);
			break;
		case 3:
			// The SMS tab follows both earlier sections, so position 0 gives 5 + 5 + 0 + 1 = 11.
			fragment = ScreenTabFragment.newInstance(3, enquiryTitles.length + emergencyTitles.length + position + 1);
			break;
		}
		return fragment;
	}

	// Number of pages
	@Override
	public int getCount() {
		int size = 0;
		switch (section) {
		case 1:
			size = enquiryTitles.length;
			break;
		case 2:
			size = emergencyTitles.length;
			break;
		case 3:
			size = sms139Titles.length;
			break;
		}
		return size;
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
		String text = null;
		switch (section) {
		case 1:
			text = context.getString(enquiryTitles[position]);
			break;
		case 2:
			text = context.getString(emergencyTitles[position]);
			break;
		case 3:
			text = context.getString(sms139Titles[position]);
			break;
		}
		return text;
	}
}
