/*
 * Each click asks the PuzzleDialog2 given at construction to undo the last letter on its root
 * view.
 */
package com.pelvodor.builders;

import android.view.View;

final class LockedDigitUndoClickListener2 implements View.OnClickListener {
    private PuzzleDialog2 game;

    LockedDigitUndoClickListener2(PuzzleDialog2 puzzledialog) {
        game = puzzledialog;
    }
    @Override
    public final void onClick(View view) {
        game.undoLetter(game.rootView);
    }
}
