package com.pelvodor.builders;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes every touch without acting, so a view given this listener never reaches its own touch
 * and click handling.
 */
final class IgnoreTouchListener implements View.OnTouchListener {

	@SuppressWarnings("unused")
	IgnoreTouchListener(PuzzleDialog2 puzzledialog) {
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionevent) {
        return true;
	}

}
