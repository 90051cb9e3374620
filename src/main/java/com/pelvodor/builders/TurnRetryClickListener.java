package com.pelvodor.builders;

import android.view.View;

/**
 * Undoes the last letter typed, the same action as TurnClickListener.
 */
final class TurnRetryClickListener implements View.OnClickListener {

	private PuzzleDialog fragment;

	TurnRetryClickListener(PuzzleDialog cFragment) {
		fragment = cFragment;
	}
	
	@Override
	public final void onClick(final View view) {

		fragment.undoLetter(fragment.rootView);
	}

}
