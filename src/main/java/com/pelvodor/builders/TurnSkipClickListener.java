package com.pelvodor.builders;

import android.view.View;

/**
 * Shows the mistake tile, the same action as the other turn listeners.
 */
final class TurnSkipClickListener implements View.OnClickListener {

	private PuzzleDialog fragment;

	TurnSkipClickListener(PuzzleDialog cFragment) {
		fragment = cFragment;
	}
	
	@Override
	public final void onClick(final View view) {

		fragment.showMistakeTile(fragment.rootView);
	}

}
