package com.pelvodor.builders;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.CountDownTimer;

/**
 * The tick interval is fixed at 1000 ms. The third constructor argument is not used.
 */
final class GameCountDownTimer extends CountDownTimer {
    private PuzzleDialog2 game;

	GameCountDownTimer(PuzzleDialog2 puzzledialog, long l, long l1) {
		super(l, 1000);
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
	public final void onTick(long l) {
        l -= 1000L;
        game.timerText.setText("" + (1000L + l) / 1000L);
        game.timeLeft = l;
        // The progress scale is 30 s = 100. E.g. l=28500 gives 28*100/30 = 93.
        int i = (int) (l / 1000L) * 100;
        Integer k = Integer.valueOf(i / 30);
        // The bar shows at least 1 until onFinish sets it to 0.
        if (k.intValue() == 0) {
            k = Integer.valueOf(1);
        }
        game.progressBar.setProgress(k.intValue());
        // The under-5 s check below runs after this one, so its colour wins once both apply.
        if (l < 10000L) {
            game.progressBar.getProgressDrawable().setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_IN);
            game.timerText.setTextColor(Color.YELLOW);
        }
        if (l < 5000L) {
            game.progressBar.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
            game.timerText.setTextColor(Color.RED);
        }
	}
}
