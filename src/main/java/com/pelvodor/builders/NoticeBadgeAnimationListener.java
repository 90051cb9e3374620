/*
 * When the animation it is set on ends, this listener calls the static
 * PuzzleDialog2.showStageBadge with the dialog passed at construction.
 */
package com.pelvodor.builders;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

/**
 * Shows the stage badge once the notice badge has slid across.
 */
public final class NoticeBadgeAnimationListener implements Animation.AnimationListener {
    private PuzzleDialog2 game;

    public NoticeBadgeAnimationListener(PuzzleDialog2 puzzledialog) {
        game = puzzledialog;
    }

	@Override
	public void onAnimationEnd(Animation arg0) {
        PuzzleDialog2.showStageBadge(game);
   }

    public final void attachLayout(RelativeLayout relativelayout) {
    }

	/**
	 * Start and repeat events need no action, and attachLayout does nothing.
	 */
	@Override
	public void onAnimationRepeat(Animation arg0) {

	}

	@Override
	public void onAnimationStart(Animation arg0) {

	}
}
