/*
 * Marks the clicked view with the buttonclick background as feedback, then asks the profile
 * activity to go back through goBack.
 */
package com.pelvodor.builders;

import android.view.View;

final class PerfilBackgroundClickListener implements View.OnClickListener {

	private PerfilActivity activity;

	PerfilBackgroundClickListener(PerfilActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {

		// Change the style as clicked
		view.setBackgroundResource(R.drawable.buttonclick);

		activity.goBack();

	}
}
