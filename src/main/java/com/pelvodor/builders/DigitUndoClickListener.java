package com.pelvodor.builders;

import android.view.View;

/**
 * Undoes the last letter typed, the same action as UndoClickListener.
 */
final class DigitUndoClickListener implements View.OnClickListener {

	private PuzzleDialog fragment;

	DigitUndoClickListener(PuzzleDialog cFragment) {
		fragment = cFragment;
	}
	
	@Override
	public final void onClick(final View view) {

		fragment.undoLetter(fragment.rootView);
	}

}
