/*
 * Calls advanceStage on the dialog's root view once the animation ends; the start and repeat
 * callbacks and attachLayout do nothing.
 */
package com.pelvodor.builders;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

public final class ShowBoardAnimationListener implements Animation.AnimationListener {
    private PuzzleDialog2 game;

	public ShowBoardAnimationListener(PuzzleDialog2 puzzledialog) {
		game = puzzledialog;
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
        game.advanceStage(game.rootView);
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
