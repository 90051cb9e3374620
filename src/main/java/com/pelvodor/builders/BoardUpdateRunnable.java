/*
 * When run, starts the dice animation, shows the dice and turns dice clicks back on for the
 * activity, in that order.
 */
package com.pelvodor.builders;

final class BoardUpdateRunnable implements Runnable {
	private TableroActivity activity;

	BoardUpdateRunnable(TableroActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.startDiceAnimation();
		this.activity.showDice();
		this.activity.enableDiceClick();
	}
}
