/*
 * When the animation ends, removes the view with the estrella_layout id from its parent, if the
 * activity still holds it. A later end finds nothing and does nothing.
 */
package com.pelvodor.builders;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

public final class RemoveOverlayAnimationListener implements Animation.AnimationListener
{
  private TableroActivity activity;
  
  public RemoveOverlayAnimationListener(TableroActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onAnimationEnd(Animation animation) {
    RelativeLayout overlay = (RelativeLayout)this.activity.findViewById(R.id.estrella_layout);
    if (overlay != null) {
      // The overlay's parent must be a RelativeLayout, or this cast throws.
      RelativeLayout parent = (RelativeLayout)overlay.getParent();
      parent.removeView(overlay);
    }
  }

  @Override
  public final void onAnimationRepeat(Animation animation) {
  }

  @Override
  public final void onAnimationStart(Animation animation) {
  }
}
