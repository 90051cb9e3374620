package com.pelvodor.builders;

import android.view.View;

/**
 * Shows the stats dialog on click, the same action as PerfilStatsClickListener.
 */
final class PerfilStatsClickListener2 implements View.OnClickListener {

	private PerfilActivity activity;

	PerfilStatsClickListener2(PerfilActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {

		activity.showStatsDialog();
	}
}
