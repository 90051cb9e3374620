/*
 * Flashes an ImageView's background between the bordered and plain letter-token drawables while an
 * animation repeats: the bordered one on start, alternating on each repeat, and nothing at the
 * end.
 */
package com.pelvodor.builders;

import android.view.animation.Animation;
import android.widget.ImageView;

public final class BlinkImageListener implements Animation.AnimationListener {

    private int count = 0;
    /**
     * The creator must assign this before the animation starts, because the start and repeat
     * callbacks dereference it directly.
     */
    ImageView imageView;

    public BlinkImageListener(PuzzleDialog2 owner) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {

    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        count++;
        // Odd repeats show the plain token and even repeats the bordered one, e.g. repeat 1 plain,
        // repeat 2 bordered.
        if (count % 2 == 1) {
            imageView.setBackgroundResource(R.drawable.letter_token);
        } else {
            imageView.setBackgroundResource(R.drawable.borde_letter_token);
        }

    }

    @Override
    public final void onAnimationStart(Animation animation) {
        imageView.setBackgroundResource(R.drawable.borde_letter_token);
    }

}
