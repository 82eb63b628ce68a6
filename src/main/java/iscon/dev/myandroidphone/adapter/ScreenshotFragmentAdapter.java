/*
 * Pages through screenshot options, one ScreenshotOptionFragment per entry of
 * AppConstants.SCREENSHOT_OPTIONS_STACK, built by position.
 */
package iscon.dev.myandroidphone.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import iscon.dev.myandroidphone.constant.AppConstants;
import iscon.dev.myandroidphone.fragment.ScreenshotOptionFragment;

public class ScreenshotFragmentAdapter extends FragmentStatePagerAdapter {

	public ScreenshotFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getCount() {
		return AppConstants.SCREENSHOT_OPTIONS_STACK.length;
	}

	/**
	 * FragmentStatePagerAdapter calls this only for a page with no live fragment, and may destroy
	 * off-screen pages while keeping their saved state.
	 */
	@Override
	public Fragment getItem(int position) {
		return ScreenshotOptionFragment.getInstance(position);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
	}

}
