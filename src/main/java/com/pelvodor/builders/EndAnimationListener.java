/*
 * Ends the game by calling finishGame when the watched animation finishes; the start and repeat
 * callbacks and attachLayout do nothing, so only the end affects the game.
 */
package com.pelvodor.builders;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

public final class EndAnimationListener implements Animation.AnimationListener {
    private PuzzleDialog2 game;

	public EndAnimationListener(PuzzleDialog2 puzzledialog) {
		game = puzzledialog;
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
    	game.finishGame();
    }

    public final void attachLayout(RelativeLayout relativelayout) {
    }

	@Override
	public void onAnimationRepeat(Animation arg0) {

	}

	@Override
	public void onAnimationStart(Animation arg0) {

	}
}
