package com.pelvodor.builders;

import android.view.MotionEvent;
import android.view.View;

final class GameTouchListener implements View.OnTouchListener {
    private PuzzleDialog2 game;

    GameTouchListener(PuzzleDialog2 puzzledialog) {
        game = puzzledialog;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
            game.leftButton.setBackgroundColor(game.getActivity().getResources().getColor(R.color.holo_red_light));
        } else if (motionevent.getAction() == MotionEvent.ACTION_UP || motionevent.getAction() == MotionEvent.ACTION_CANCEL) {
            game.leftButton.setBackgroundResource(0);
            if (motionevent.getAction() == MotionEvent.ACTION_CANCEL) {
                // A cancelled gesture is no tap: the lifeline is not spent.
                return true;
            }
            PuzzleDialog2.stopTimer(game, view);
            // The round timer is stopped and started again with 20 s more than the time left.
            long time = game.timeLeft + 20000L;
            PuzzleDialog2.launchTimer(game, time, game.rootView);
            // Each use raises coinsUsed by one.
            game.coinsUsed++;
            game.updateCounter();
        }
        return true;
    }
}
