package com.pelvodor.builders;

import android.view.View;

/**
 * Shows the mistake tile, the same action as TurnClickListener.
 */
final class TurnRetryClickListener implements View.OnClickListener {

	private PuzzleDialog fragment;

	TurnRetryClickListener(PuzzleDialog cFragment) {
		fragment = cFragment;
	}
	
	@Override
	public final void onClick(final View view) {

		fragment.showMistakeTile(fragment.rootView);
	}

}
