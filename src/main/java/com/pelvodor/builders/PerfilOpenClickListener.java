/*
 * Sends every click, from whichever view, to the profile activity's openRanking.
 */
package com.pelvodor.builders;

import android.view.View;

final class PerfilOpenClickListener implements View.OnClickListener {

	private PerfilActivity activity;

	PerfilOpenClickListener(PerfilActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {

		activity.openRanking();

	}
}
