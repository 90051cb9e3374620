/*
 * Shows a long toast of the hint_is text, a space and the puzzle's text; the fragment must be
 * attached when this runs.
 */
package com.pelvodor.builders;

import android.widget.Toast;

final class TurnToastRunnable implements Runnable {

	private PuzzleDialog fragment;
	
	TurnToastRunnable(PuzzleDialog cFragment) {
		fragment = cFragment;
	}

	@Override
	public final void run() {
		Toast.makeText(
				fragment.getActivity(),
				fragment.getResources().getString(R.string.hint_is)
						+ " " + fragment.puzzle.text,
				Toast.LENGTH_LONG).show();

	}
}
