/*
 * On click, switches the clicked view's background to the signout_normal drawable, then runs the
 * activity's back-press handling through TutorialActivity.performBackPressed.
 */
package com.pelvodor.builders;

import android.view.View;

final class TutorialButtonClickListener implements View.OnClickListener {
	
	private TutorialActivity activity;

	TutorialButtonClickListener(TutorialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		v.setBackgroundResource(R.drawable.google_play_game_services_signout_normal);
		TutorialActivity.performBackPressed(activity);
	}

}
