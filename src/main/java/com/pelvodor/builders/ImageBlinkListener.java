/*
 * Blinks a question-mark image on an ImageView on each animation repeat, leaving start and end
 * alone.
 */
package com.pelvodor.builders;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * imageView must be set before the animation starts. direction is not read here.
 */
public final class ImageBlinkListener implements Animation.AnimationListener {

    private int repeats = 0;
    ImageView imageView;
    String direction;

    public ImageBlinkListener(TableroActivity owner) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {

    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        repeats++;
        // The params are captured before the image swap and set back after it, which also asks the
        // view to lay out again.
        final ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // Odd repeats clear the image with resource 0 and even repeats restore the question mark,
        // e.g. repeat 1 blank, repeat 2 visible.
        if (repeats % 2 == 1) {
            imageView.setImageResource(0);
        } else {
            imageView.setImageResource(R.drawable.question_mark_background);
        }
        imageView.setLayoutParams(params);

    }

    @Override
    public final void onAnimationStart(Animation animation) {

    }

}
