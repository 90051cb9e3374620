package com.pelvodor.builders;

import android.view.View;

final class ResetBoardClickListener implements View.OnClickListener {
    private PuzzleDialog2 game;

    ResetBoardClickListener(PuzzleDialog2 puzzledialog) {
        game = puzzledialog;
    }
    @Override
    public final void onClick(View view) {
        game.undoLetter(game.rootView);
    }
}
