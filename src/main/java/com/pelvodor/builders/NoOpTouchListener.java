/*
 * Swallows every touch event without acting, so the view's own click and press handling never
 * runs.
 */
package com.pelvodor.builders;

import android.view.MotionEvent;
import android.view.View;

final class NoOpTouchListener implements View.OnTouchListener {

	@SuppressWarnings("unused")
	NoOpTouchListener(PuzzleDialog2 puzzledialog) {
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionevent) {
        return true;
	}
}
