/*
 * Returns true for each touch and does nothing else, so the view never gets its own touch or click
 * handling; the fragment is not stored.
 */
package com.pelvodor.builders;

import android.view.MotionEvent;
import android.view.View;

final class TurnTouchNoopListener implements View.OnTouchListener {

	/**
	 * Creates a new <code>TurnTouchNoopListener</code> instance.
	 * 
	 * @param cFragment
	 *            PuzzleDialog
	 */
	TurnTouchNoopListener(PuzzleDialog cFragment) {
	
	}

	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {

		return true;

	}

}
