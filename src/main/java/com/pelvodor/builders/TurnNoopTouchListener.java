/*
 * Consumes every touch by returning true without acting, so the view's own touch handling, clicks
 * included, never runs; the fragment is ignored.
 */
package com.pelvodor.builders;

import android.view.MotionEvent;
import android.view.View;

final class TurnNoopTouchListener implements View.OnTouchListener {

	/**
	 * Creates a new <code>TurnNoopTouchListener</code> instance.
	 * 
	 * @param cFragment
	 *            PuzzleDialog
	 */
	
	TurnNoopTouchListener(PuzzleDialog cFragment) {
		
	}
	
	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {

		return true;

	}

}
