package com.pelvodor.builders;

import android.view.View;

/**
 * Undoes the last letter typed, the same action as the other turn listeners.
 */
final class TurnSkipClickListener implements View.OnClickListener {

	private PuzzleDialog fragment;

	TurnSkipClickListener(PuzzleDialog cFragment) {
		fragment = cFragment;
	}
	
	@Override
	public final void onClick(final View view) {

		fragment.undoLetter(fragment.rootView);
	}

}
