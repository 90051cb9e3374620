package com.pelvodor.builders;

import android.view.animation.Animation;

final class BoardStartAnimationListener implements Animation.AnimationListener {
	BoardStartAnimationListener(TableroActivity activity) {
		this.activity = activity;
	}

	private TableroActivity activity;

	@Override
	public final void onAnimationEnd(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	/**
	 * On start, hides the dice and shows the versus panel with the two pending cells. Both
	 * indexes must lie within cells.
	 */
	@Override
	public final void onAnimationStart(Animation animation) {
		this.activity.hideDice();

		TableroActivity.showVersusPanel(this.activity, this.activity.boardLayout.cells[this.activity.pendingIndexA], this.activity.boardLayout.cells[this.activity.pendingIndexB]);

	}
}
