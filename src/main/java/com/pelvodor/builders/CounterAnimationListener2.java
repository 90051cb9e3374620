/*
 * Raises the activity's shared star counter each time an animation ends, and shows the count as
 * count/total in the text view given to bind.
 */
package com.pelvodor.builders;

import android.view.animation.Animation;
import android.widget.TextView;

public final class CounterAnimationListener2 implements Animation.AnimationListener {
	private TextView counterView;

	public final void bind(TextView counterView, int total) {
		this.counterView = counterView;
		this.total = total;
	}

	public CounterAnimationListener2(TableroActivity activity) {
		this.activity = activity;
	}

	private TableroActivity activity;
	private int total;

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The counter rises on every end, even past total, but the text stops changing at total.
		// For example, previousStars 2 with total 3 shows 3/3, and the next end makes 4 and leaves
		// 3/3.
		this.activity.previousStars++;
		if (this.activity.previousStars <= this.total)
			this.counterView.setText(this.activity.previousStars + "/" + this.total);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

}
