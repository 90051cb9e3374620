package com.pelvodor.builders;

import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * animationsRunning counts the panel animations in flight. The stage moves on only when the last
 * one ends.
 */
public final class PanelCounterAnimationListener implements Animation.AnimationListener {
    private PuzzleDialog2 game;
	ImageView imageView;

    public PanelCounterAnimationListener(PuzzleDialog2 puzzledialog) {
        game = puzzledialog;
    }

	@Override
	public void onAnimationEnd(Animation arg0) {
        int running = game.animationsRunning;
        game.animationsRunning = running - 1;
        imageView.setBackgroundResource(R.drawable.button_grid_cell_secondary_dark);
        // running is the count before decrementing. E.g. two running give running=2 and then
        // running=1, so the next stage comes on the second end.
        if (running <= 1)
        	PuzzleDialog2.nextStage(game, game.rootView);
	}

    @Override
    public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation arg0) {
        game.animationsRunning++;
        imageView.setBackgroundResource(R.drawable.button_grid_cell_secondary_selected);
	}

}
