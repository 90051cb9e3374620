package com.pelvodor.builders;

import android.app.FragmentManager;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;

@SuppressWarnings("deprecation")
public class UserSettingActivity extends PreferenceActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// PreferenceFragment exists only from API 11, so older devices use the deprecated resource
		// loading.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
		{
			this.addPreferencesFromResource(R.layout.preferencias);
		}
		else
		{
			FragmentManager fragmentManager = this.getFragmentManager();
			SettingsFragment settingsFragment = new SettingsFragment();
			// The fragment replaces the whole content area.
			fragmentManager.beginTransaction().replace(android.R.id.content, settingsFragment).commit();
		}

		// Volume keys adjust game audio.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled = true;
		// Only the first press of Back finishes with result code 2, and auto-repeats go to the
		// default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			this.setResult(2, new Intent());
			this.finish();
		}
		else
		{
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}
}
