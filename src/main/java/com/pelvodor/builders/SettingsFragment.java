/*
 * Preference screen whose entries are loaded from the preferencias resource when the fragment is
 * created.
 */
package com.pelvodor.builders;

import android.os.Bundle;
import android.preference.PreferenceFragment;

public final class SettingsFragment extends PreferenceFragment {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.layout.preferencias);
	}
	
}
