/*
 * On a click, rolls the dice through the activity and then turns off dice clicks on it, in that
 * order.
 */
package com.pelvodor.builders;

import android.view.View;

final class BoardClickListener implements View.OnClickListener {
	private TableroActivity activity;

	BoardClickListener(TableroActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {

		activity.rollDice();
		activity.disableDiceClick();
	}

}
