package com.pelvodor.builders;

import android.os.Bundle;
import android.preference.PreferenceFragment;

public final class SettingsFragment extends PreferenceFragment {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // This raw resource id must match the generated id of the preferences XML.
        addPreferencesFromResource(2130903102);
	}
	
}
