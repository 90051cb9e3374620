/*
 * Supplies three tutorial slides to a ViewPager and keeps each inflated layout in a
 * TutorialActivity field, so a slide that is destroyed and shown again reuses the same view.
 * isViewFromObject works because instantiateItem returns the view itself as the page's key.
 */
package com.pelvodor.builders;

import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

final class TutorialPagerAdapter extends PagerAdapter {
	
	private TutorialActivity activity;
	
	TutorialPagerAdapter(TutorialActivity activity) {
		this.activity = activity;
	}

	// Inflates (once) and adds the slide for the given position.
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view;
		switch(position) {
		case 0:
			// Checking the activity field first means each layout is inflated at most once per
			// activity; a null parent gives a detached view that the pager then adopts.
			if (activity.slideOneLayout == null) {
				activity.slideOneLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.tutorial_slide_one, null);
			}
			view = activity.slideOneLayout;
			break;
		case 1:
			if (activity.slideTwoLayout == null) {
				activity.slideTwoLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.tutorial_slide_two, null);
			}
			view = activity.slideTwoLayout;
			break;
		// Every position other than 0 and 1 gets the third slide, which covers position 2 of
		// getCount's three pages.
		default:
			if (activity.slideThreeLayout == null) {
				activity.slideThreeLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.tutorial_slide_three, null);
			}
			view = activity.slideThreeLayout;
			break;
		}
		((ViewPager)container).addView(view, 0);
		return view;
	}

	// Removes a slide from the pager.
	@Override
	public void destroyItem(View container, int position, Object view) {
        ((ViewPager)container).removeView((View)view);
    }

	// A page's key object is its own view.
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return (view == object);
	}

	// One page per cached slide.
	@Override
	public int getCount() {
		return 3;
	}
	
}
