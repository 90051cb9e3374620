package com.pelvodor.builders;

import android.view.View;

/**
 * Reloads the profile on click, the same action as the retry listener.
 */
final class PerfilReloadClickListener implements View.OnClickListener {

	private PerfilActivity activity;

	PerfilReloadClickListener(PerfilActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {

		activity.showQuestionsDialog();
	}
}
