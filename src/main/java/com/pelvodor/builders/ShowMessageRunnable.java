/*
 * When run, shows a long toast of the words hint text, a space and the board's text, using the
 * dialog's activity as context.
 */
package com.pelvodor.builders;

import android.widget.Toast;

final class ShowMessageRunnable implements Runnable {
    private PuzzleDialog2 game;

    ShowMessageRunnable(PuzzleDialog2 puzzledialog) {
        game = puzzledialog;
    }

    @Override
    public final void run() {
    	Toast.makeText(game.getActivity(), game.getResources().getString(R.string.game_view_words_hint) + " " + game.board.text, Toast.LENGTH_LONG).show();
    }

}
