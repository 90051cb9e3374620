/*
 * Counts a round down once per second, writing the seconds left, a progress value and a warning
 * color onto the dialog, and shows the notice badge when time runs out.
 */
package com.pelvodor.builders;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.CountDownTimer;

final class GameCountDownTimer extends CountDownTimer {
    private PuzzleDialog2 game;

	GameCountDownTimer(PuzzleDialog2 puzzledialog, long millisInFuture, long countDownInterval) {
		super(millisInFuture, 1000);
        game = puzzledialog;
	}

	@Override
	public final void onFinish() {
	    if (game.timerText != null && game.progressBar != null) {
	        game.timerText.setText("0");
	        game.progressBar.setProgress(0);
	    }
		PuzzleDialog2.showNoticeBadge(game);
	}

	@Override
	public final void onTick(long millis) {
        // millis drops one second before use, so 28500 becomes 27500: the text shows
        // (1000+27500)/1000 = 28, while timeLeft keeps 27500.
        millis -= 1000L;
        game.timerText.setText("" + (1000L + millis) / 1000L);
        game.timeLeft = millis;
        // The progress scale is 30 s = 100. E.g. millis=28500 gives 28*100/30 = 93.
        int scaled = (int) (millis / 1000L) * 100;
        int percent = scaled / 30;
        // Under one percent is raised to 1, so only onFinish sets the bar to 0.
        if (percent == 0) {
            percent = 1;
        }
        game.progressBar.setProgress(percent);
        if (millis < 10000L) {
            game.progressBar.getProgressDrawable().setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_IN);
            game.timerText.setTextColor(Color.YELLOW);
        }
        // Below 10 s yellow applies; below 5 s this second check overrides it with red.
        if (millis < 5000L) {
            game.progressBar.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
            game.timerText.setTextColor(Color.RED);
        }
	}
}
