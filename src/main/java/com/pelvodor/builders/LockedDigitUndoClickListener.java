package com.pelvodor.builders;

import android.view.View;

/**
 * Undoes the last letter typed, the same action as the other undo listeners.
 */
final class LockedDigitUndoClickListener implements View.OnClickListener {

	private PuzzleDialog fragment;

	LockedDigitUndoClickListener(PuzzleDialog cFragment) {
		fragment = cFragment;
	}
	
	@Override
	public final void onClick(final View view) {

		fragment.undoLetter(fragment.rootView);
	}

}
