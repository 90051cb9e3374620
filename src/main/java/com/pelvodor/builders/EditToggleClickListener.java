/*
 * Switches the screen to the friend-lookup tab, but only while the activity's needsLoad flag is
 * false. It enables the email input, loads friends, sets the flag, marks this tab selected and the
 * other one unselected, and hides all tabs.
 */
package com.pelvodor.builders;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

final class EditToggleClickListener implements View.OnClickListener {
	private AmigosActivity activity;

	EditToggleClickListener(AmigosActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (!activity.needsLoad) {
			EditText editText = (EditText) activity
					.findViewById(R.id.input_lookup_email);
			editText.setEnabled(true);
			editText.setBackgroundResource(R.drawable.abc_edit_text_material);
			activity.loadFriends();
			// Once needsLoad is set, later clicks do nothing until other code clears the flag.
			activity.needsLoad = true;
			view.setBackgroundResource(R.layout.tab_selected);
			RelativeLayout viewSelector = (RelativeLayout) activity
					.findViewById(R.id.viewSelector);
			viewSelector.setBackgroundResource(R.layout.tab_unselected);
			activity.hideAllTabs();
		}
	}
}
