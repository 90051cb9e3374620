/*
 * Turns touches on the hint button into a press effect on rightButton and, on a completed release,
 * one added hint and one more coin counted.
 */
package com.pelvodor.builders;

import android.view.MotionEvent;
import android.view.View;

final class HintTouchListener implements View.OnTouchListener {
    private PuzzleDialog2 game;

    HintTouchListener(PuzzleDialog2 puzzledialog) {
        game = puzzledialog;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
            game.rightButton.setBackgroundColor(game.getActivity().getResources().getColor(R.color.holo_red_light));
        } else if (motionevent.getAction() == MotionEvent.ACTION_UP || motionevent.getAction() == MotionEvent.ACTION_CANCEL) {
            game.rightButton.setBackgroundResource(0);
            if (motionevent.getAction() == MotionEvent.ACTION_CANCEL) {
                // A cancelled gesture is no tap: the lifeline is not spent.
                return true;
            }
            // Each hint also raises coinsUsed by one.
            game.addHints();
            game.coinsUsed++;
            // updateCounter comes after the increment, so the shown count includes this use.
            game.updateCounter();
        }
        // Returning true for every event, moves included, consumes the whole gesture, so the
        // view's own click handling never sees it.
        return true;
    }
}
