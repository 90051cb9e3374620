package com.pelvodor.builders;

import android.view.View;

/**
 * Every click undoes the last letter typed on the dialog's board.
 */
final class UndoClickListener2 implements View.OnClickListener {
    private PuzzleDialog2 game;

    UndoClickListener2(PuzzleDialog2 puzzledialog) {
        game = puzzledialog;
    }

	@Override
	public final void onClick(View view) {
        game.undoLetter(game.rootView);
    }
}
