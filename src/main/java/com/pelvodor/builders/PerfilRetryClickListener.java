package com.pelvodor.builders;

import android.view.View;

/**
 * Reloads the profile on click, the same action as the reload listener.
 */
final class PerfilRetryClickListener implements View.OnClickListener {

	private PerfilActivity activity;

	PerfilRetryClickListener(PerfilActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {

		activity.showQuestionsDialog();
	}
}
