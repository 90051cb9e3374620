/*
 * Flashes one panel image as wrong: button_grid_wrong shows while the animation runs, then the
 * dark cell background is restored and the puzzle is reset on the board's root view.
 */
package com.pelvodor.builders;

import android.view.animation.Animation;
import android.widget.ImageView;

public final class PanelAnimationListener implements Animation.AnimationListener {
    private PuzzleDialog board;
	ImageView imageView;

    public PanelAnimationListener(PuzzleDialog board) {
        this.board = board;
    }

	@Override
	public void onAnimationEnd(Animation arg0) {
	    imageView.setBackgroundResource(R.drawable.button_grid_cell_secondary_dark);
	    board.resetPuzzle(board.rootView);
	}

    @Override
    public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation arg0) {
        imageView.setBackgroundResource(R.drawable.button_grid_wrong);
	}

}
