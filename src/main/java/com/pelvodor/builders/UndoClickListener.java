package com.pelvodor.builders;

import android.view.View;

/**
 * Undoes the last letter typed on the fragment's board when clicked.
 */
final class UndoClickListener implements View.OnClickListener {

	private PuzzleDialog fragment;

	UndoClickListener(PuzzleDialog cFragment) {
		fragment = cFragment;
	}
	
	@Override
	public final void onClick(final View view) {

		fragment.undoLetter(fragment.rootView);
	}

}
