package com.pelvodor.builders;

import android.view.MotionEvent;
import android.view.View;

/**
 * Action 0 is ACTION_DOWN. Actions 1 and 3 are ACTION_UP and ACTION_CANCEL.
 */
final class HintTouchListener implements View.OnTouchListener {
    private PuzzleDialog2 game;

    HintTouchListener(PuzzleDialog2 puzzledialog) {
        game = puzzledialog;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        if (motionevent.getAction() == 0) {
            game.rightButton.setBackgroundColor(game.getActivity().getResources().getColor(R.color.holo_red_light));
        } else if (motionevent.getAction() == 1 || motionevent.getAction() == 3) {
            game.rightButton.setBackgroundResource(0);
            if (motionevent.getAction() == 3) {
                // A cancelled gesture is no tap: the lifeline is not spent.
                return true;
            }
            // Each hint also raises points by one.
            game.addHints();
            game.points++;
            game.updateCounter();
        }
        return true;
    }
}
