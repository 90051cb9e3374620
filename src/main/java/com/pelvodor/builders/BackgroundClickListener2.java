/*
 * Click handler that sets the clicked view's background to the corner drawable and then calls the
 * activity's callSuperOnBackPressed.
 */
package com.pelvodor.builders;

import android.view.View;

final class BackgroundClickListener2 implements View.OnClickListener {
	private AmigosActivity activity;

	BackgroundClickListener2(AmigosActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {

		view.setBackgroundResource(R.drawable.corner_bkgd);
		activity.callSuperOnBackPressed();
	}
}
