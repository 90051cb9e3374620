/*
 * Shows the correct-answer border on an ImageView while an animation plays, then on end restores
 * the plain letter token and has the owning PuzzleDialog2 restart the round with its root view.
 */
package com.pelvodor.builders;

import android.view.animation.Animation;
import android.widget.ImageView;

public final class ImageBackgroundAnimationListener implements Animation.AnimationListener {

    private PuzzleDialog2 owner;
    /**
     * Assigned by the creator before the animation starts.
     */
    ImageView imageView;

    public ImageBackgroundAnimationListener(PuzzleDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        imageView.setBackgroundResource(R.drawable.letter_token);
        // The background is restored before the restart so the token looks normal when the next
        // round begins.
        owner.restartRound(owner.rootView);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }

    @Override
    public final void onAnimationStart(Animation animation) {
        imageView.setBackgroundResource(R.drawable.letter_token_borde_correcto);
    }

}
