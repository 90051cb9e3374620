/*
 * Counts down a puzzle turn, ticking every second and writing the whole seconds left to the
 * fragment's label, its bar and its timeLeft. The left-arrow listener adds 20 s to that timeLeft
 * when it restarts the timer. When time runs out it zeroes the label and bar, if present, and
 * calls showBlankTile.
 */
package com.pelvodor.builders;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.CountDownTimer;

final class TurnCountdownTimer extends CountDownTimer {

	private PuzzleDialog fragment;
	
	TurnCountdownTimer(PuzzleDialog cFragment, long millisInFuture,
			long countDownInterval) {

		super(millisInFuture, 1000);
		fragment = cFragment;
	}

	@Override
	public final void onFinish() {
		
		if (fragment.timerLabel != null && fragment.progressBar != null) {
			fragment.timerLabel.setText("0");
			fragment.progressBar.setProgress(0);
		}
		
		PuzzleDialog.showBlankTile(fragment);
		
	}

	@Override
	public final void onTick(final long millisUntilFinished) {
		
		// Example: 12,400 ms left gives millis 11,400, label 12, progress 11 and bar 36; below 10
		// s the bar turns yellow, below 5 s red.
		long millis = millisUntilFinished - 1000L;
		
		fragment.timerLabel.setText("" + (millis + 1000L) / 1000L);

		int progress = (int) (millis / 1000L);

		int perc = progress * 100 / 30;

		fragment.timeLeft = millis;

		if (perc == 0) {

			perc = 1;

		}

		fragment.progressBar.setProgress(perc);

		if (progress < 10) {

			fragment.progressBar
					.getProgressDrawable()
					.setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_IN);
			fragment.timerLabel.setTextColor(Color.YELLOW);

		}

		if (progress < 5) {

			fragment.progressBar.getProgressDrawable().setColorFilter(
					Color.RED,
					PorterDuff.Mode.SRC_IN);
			fragment.timerLabel.setTextColor(Color.RED);

		}

	}

}
