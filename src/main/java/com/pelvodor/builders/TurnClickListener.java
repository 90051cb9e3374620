package com.pelvodor.builders;

import android.view.View;

/**
 * Undoes the last letter typed on the fragment's board when clicked.
 */
final class TurnClickListener implements View.OnClickListener {

	private PuzzleDialog fragment;

	TurnClickListener(PuzzleDialog cFragment) {
		fragment = cFragment;
	}
	
	@Override
	public final void onClick(final View view) {

		fragment.undoLetter(fragment.rootView);
	}

}
