package com.pelvodor.builders;

import android.view.MotionEvent;
import android.view.View;

/**
 * Action 0 is ACTION_DOWN. Actions 1 and 3 are ACTION_UP and ACTION_CANCEL.
 */
final class GameTouchListener implements View.OnTouchListener {
    private PuzzleDialog2 game;

    GameTouchListener(PuzzleDialog2 puzzledialog) {
        game = puzzledialog;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        if (motionevent.getAction() == 0) {
            game.leftButton.setBackgroundColor(game.getActivity().getResources().getColor(R.color.holo_red_light));
        } else if (motionevent.getAction() == 1 || motionevent.getAction() == 3) {
            game.leftButton.setBackgroundResource(0);
            game.undoLetter(view);
            // Undoing a letter adds 20 s to the remaining time and restarts the round timer.
            long time = game.totalTime + 20000L;
            game.startRoundTimer(time, game.rootView);
            // Each use raises points by one.
            game.points++;
            game.updateCounter();
        }
        return true;
    }
}
