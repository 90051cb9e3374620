package com.pelvodor.builders;

import android.view.View;

/**
 * Every click redraws the board from the dialog's root view.
 */
final class ShowBoardClickListener implements View.OnClickListener {
    private PuzzleDialog2 game;

    ShowBoardClickListener(PuzzleDialog2 puzzledialog) {
        game = puzzledialog;
    }

	@Override
	public final void onClick(View view) {
        game.showBoard(game.rootView);
    }
}
