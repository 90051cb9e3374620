/*
 * Flashes a LinearLayout's background between the added-buttons colour and white while an
 * animation repeats, and resets it to the board colour when the animation ends.
 */
package com.pelvodor.builders;

import android.view.animation.Animation;
import android.widget.LinearLayout;

public final class LayoutBlinkListener implements Animation.AnimationListener {

	LinearLayout layout;
	private int repeats = 0;
	
	public LayoutBlinkListener(TableroActivity owner) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// Only the end callback tolerates an unset layout; start and repeat dereference it
		// directly.
		if (this.layout != null) {
			this.layout.setBackgroundResource(R.drawable.color_tablero);
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		// Odd repeats show white and even repeats the added-buttons colour, so it alternates from
		// the start colour.
		this.repeats++;
		if (repeats % 2 == 0) {
			this.layout.setBackgroundResource(R.drawable.color_botones_agregados);
		} else {
			this.layout.setBackgroundResource(R.drawable.color_blanco);
		}
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		this.layout.setBackgroundResource(R.drawable.color_botones_agregados);
	}

}
