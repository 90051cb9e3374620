package com.pelvodor.builders;

import android.view.MotionEvent;
import android.view.View;

/**
 * Right arrow of the puzzle. It highlights while pressed. On release it reveals hints
 * and counts a coin used.
 */
final class RevealHintsTouchListener implements View.OnTouchListener {

	/**
	 * Puzzle fragment whose right arrow this listener handles.
	 */
	private PuzzleDialog fragment;
	
	/**
	 * Creates a new <code>RevealHintsTouchListener</code> instance.
	 * 
	 * @param cFragment
	 *            PuzzleDialog
	 */
	RevealHintsTouchListener(PuzzleDialog cFragment) {
		fragment = cFragment;
	}
	
	/**
	 * Handler for the touch event on the button.
	 * 
	 * @param v
	 *            touched view
	 * @param event
	 *            touch event
	 * @return always <tt>true</tt>
	 */
	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			fragment.rightArrow.setBackgroundColor(fragment.getActivity()
					.getResources().getColor(R.color.lineabis));
		} else if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {

			// Resource 0 clears the highlight colour.
			fragment.rightArrow.setBackgroundResource(0);
			if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				// A cancelled gesture is no tap: the lifeline is not spent.
				return true;
			}
			fragment.revealHints();
			fragment.coinsUsed++;
			fragment.refreshCounter();

		}

		return true;
	}
}
