package com.pelvodor.builders;

import android.app.FragmentManager;
import android.content.Intent;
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
		if(Build.VERSION.SDK_INT < 11)
		{
			this.addPreferencesFromResource(R.layout.preferencias);
		}
		else
		{
			FragmentManager fragmentManager = this.getFragmentManager();
			SettingsFragment settingsFragment = new SettingsFragment();
			// 16908290 is android.R.id.content, so the fragment replaces the whole content area.
			fragmentManager.beginTransaction().replace(16908290, settingsFragment).commit();
		}

		// 3 is AudioManager.STREAM_MUSIC; volume keys adjust game audio.
		this.setVolumeControlStream(3);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled = true;
		// 4 is KEYCODE_BACK. Only the first press finishes with result code 2, and auto-repeats go
		// to the default handling.
		if(keyCode == 4 && event.getRepeatCount() == 0)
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
