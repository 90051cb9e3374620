/*
 * Click handler that makes the activity's controller toggle its toggleTarget; both are read at
 * click time.
 */
package com.pelvodor.builders;

import android.view.View;

final class MenuButtonClickListener implements View.OnClickListener {

	private ListadoPartidasActivity activity = null;
	
	MenuButtonClickListener(ListadoPartidasActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(final View view) {
		activity.controller.toggle(activity.toggleTarget);
	}

}
