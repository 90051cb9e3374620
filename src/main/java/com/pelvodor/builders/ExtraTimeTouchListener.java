package com.pelvodor.builders;

import android.view.MotionEvent;
import android.view.View;

/**
 * Left arrow of the puzzle. It highlights while pressed. On release it stops the timer,
 * restarts it with 20 s more and counts a coin used.
 */
final class ExtraTimeTouchListener implements View.OnTouchListener {

	/**
	 * Puzzle fragment whose left arrow this listener handles.
	 */
	private PuzzleDialog fragment;
	
	/**
	 * Creates a new <code>ExtraTimeTouchListener</code> instance.
	 * 
	 * @param cFragment
	 *            PuzzleDialog
	 */
	ExtraTimeTouchListener(PuzzleDialog cFragment) {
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
			fragment.leftArrow.setBackgroundColor(fragment.getActivity()
					.getResources().getColor(R.color.lineabis));
		} else if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			fragment.leftArrow.setBackgroundResource(0);
			if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				// A cancelled gesture is no tap: the lifeline is not spent.
				return true;
			}
			PuzzleDialog.stopTimer(fragment, v);
			// Restarts the timer with 20000 ms added, so 12000 ms left becomes 32000 ms.
			long addedTime = fragment.timeLeft + 20000;
			PuzzleDialog.restartTimer(fragment, addedTime, fragment.rootView);
			fragment.coinsUsed++;
			fragment.refreshCounter();

		}

		return true;
	}
}
