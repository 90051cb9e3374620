/*
 * Repeats a cell animation a set number of times, then ends the star animation on the board. Each
 * end lowers the remaining count and, while it stays positive, calls
 * TableroActivity.animateCellNumber again; at zero it stops the board layout's animation from
 * repeating, clears its background and calls finishStarAnimation.
 */
package com.pelvodor.builders;

import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class TableroBlinkListener implements Animation.AnimationListener {

    private TableroActivity activity;
    private ImageView imageView;
    private int remaining;
    private TextView textView;
    private int target;

    public TableroBlinkListener(TableroActivity activity,
                                int remainingAnimations, TextView textView, ImageView imageView,
                                int target) {
        this.activity = activity;
        this.remaining = remainingAnimations;
        this.imageView = imageView;
        this.textView = textView;
        this.target = target;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Example: starting at 3, the first end leaves 2 and the second leaves 1, each animating
        // again; the third reaches 0 and finishes. A start of 1 or less finishes at the first end.
        remaining--;
        if (remaining > 0) {
            TableroActivity.animateCellNumber(activity, activity.currentAnswer,
                    remaining, imageView, textView, target);
        } else {
            // When the animation is completely finished
            final LinearLayout layout = (LinearLayout) activity.findViewById(R.id.BoardLayout);
            if (layout != null) {
                final Animation anim = layout.getAnimation();
                if (anim != null) {
                    // A repeat count of 0 keeps the board's animation from running another cycle.
                    anim.setRepeatCount(0);
                }
                layout.setBackgroundResource(0);
            }
            activity.finishStarAnimation();
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
