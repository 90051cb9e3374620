package com.pelvodor.builders;

import android.widget.Toast;

/**
 * Shows the hint label followed by the board text, e.g. "<hint> WORD".
 */
final class ShowMessageRunnable implements Runnable {
    private PuzzleDialog2 game;

    ShowMessageRunnable(PuzzleDialog2 puzzledialog) {
        game = puzzledialog;
    }

    @Override
    public final void run() {
    	Toast toast = Toast.makeText(game.getActivity(), new StringBuilder(String.valueOf(game.getResources().getString(R.string.game_view_words_hint))).append(" ").append(game.board.text).toString(), Toast.LENGTH_LONG);
    	toast.show();
    }

}
