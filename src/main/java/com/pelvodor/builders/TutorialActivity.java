/*
 * Shows a title-less tutorial as a ViewPager with three step indicator images and a close button.
 * The pager adapter, the page-change listener and the close-button listener each receive this
 * activity. The slide and indicator fields are package-visible, so those same-package classes can
 * reach them. performBackPressed lets those classes run the superclass Back handling through the
 * private superOnBackPressed.
 */
package com.pelvodor.builders;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class TutorialActivity extends Activity
{
	RelativeLayout slideOneLayout;
	RelativeLayout slideTwoLayout;
	RelativeLayout slideThreeLayout;
	ImageView indicatorOne;
	ImageView indicatorTwo;
	ImageView indicatorThree;
	private ViewPager pager;
	private SharedPreferences preferences;

	// Permite a los listeners ejecutar el comportamiento por defecto del botón atrás
	static void performBackPressed(TutorialActivity activity)
	{
		activity.superOnBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, or the platform throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_tutorial);
		this.pager = (ViewPager)this.findViewById(R.id.tutorial_pager);
		this.pager.setAdapter(new TutorialPagerAdapter(this));
		// Keeps up to three pages on each side of the current one alive, so a pager of up to four
		// pages keeps every page created.
		this.pager.setOffscreenPageLimit(3);
		this.indicatorOne = (ImageView)this.findViewById(R.id.tutorial_step1);
		this.indicatorTwo = (ImageView)this.findViewById(R.id.tutorial_step2);
		this.indicatorThree = (ImageView)this.findViewById(R.id.tutorial_step3);
		this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
		ImageView button = (ImageView)this.findViewById(R.id.tutorial_close);
		
		// The sound preference defaults to on; when it is off, only the close button's click sound
		// is turned off.
		if(!this.preferences.getBoolean("prefSound", true))
		{
			button.setSoundEffectsEnabled(false);
		}
		
		button.setOnClickListener(new TutorialButtonClickListener(this));
		this.pager.setOnPageChangeListener(new TutorialPageChangeListener(this));
	}

	/**
	 * Calls the superclass onBackPressed directly, which by default finishes the activity.
	 */
	private void superOnBackPressed()
	{
		super.onBackPressed();
	}
}
