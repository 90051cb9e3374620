/*
 * Each click on the view it is set on calls showStatsDialog on the PerfilActivity passed at
 * construction.
 */
package com.pelvodor.builders;

import android.view.View;

/**
 * Shows the stats dialog on click.
 */
final class PerfilStatsClickListener implements View.OnClickListener {

	private PerfilActivity activity;

	PerfilStatsClickListener(PerfilActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {

		activity.showStatsDialog();
	}
}
