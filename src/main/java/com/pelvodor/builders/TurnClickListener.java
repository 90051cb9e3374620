package com.pelvodor.builders;

import android.view.View;

/**
 * Shows the mistake tile on the fragment's root view when clicked.
 */
final class TurnClickListener implements View.OnClickListener {

	private PuzzleDialog fragment;

	TurnClickListener(PuzzleDialog cFragment) {
		fragment = cFragment;
	}
	
	@Override
	public final void onClick(final View view) {

		fragment.showMistakeTile(fragment.rootView);
	}

}
