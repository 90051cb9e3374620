/*
 * Keeps the tutorial's three step indicators in line with the pager: selecting page 0, 1 or 2
 * marks that page's indicator active and the other two inactive.
 */
package com.pelvodor.builders;

import android.support.v4.view.ViewPager;

final class TutorialPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	
	private TutorialActivity activity;
	
	TutorialPageChangeListener(TutorialActivity activity) {
		this.activity = activity;
	}

	// Called with the position of the page now shown.
	@Override
	public void onPageSelected(int position) {

		// Each case sets all three images, so the result does not depend on which page was shown
		// before.
		switch (position) {
		case 0:
			activity.indicatorOne.setImageResource(R.drawable.step_indicator_active);
			activity.indicatorTwo.setImageResource(R.drawable.step_indicator_inactive);
			activity.indicatorThree.setImageResource(R.drawable.step_indicator_inactive);
			break;
		case 1:
			activity.indicatorOne.setImageResource(R.drawable.step_indicator_inactive);
			activity.indicatorTwo.setImageResource(R.drawable.step_indicator_active);
			activity.indicatorThree.setImageResource(R.drawable.step_indicator_inactive);
			break;
		case 2:
			activity.indicatorOne.setImageResource(R.drawable.step_indicator_inactive);
			activity.indicatorTwo.setImageResource(R.drawable.step_indicator_inactive);
			activity.indicatorThree.setImageResource(R.drawable.step_indicator_active);
			break;
		// Any other position closes the tutorial activity instead of changing the indicators.
		default:
			activity.finish();
			break;
		}
		
	}

}
