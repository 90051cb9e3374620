package com.pelvodor.builders;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

/**
 * When the animation ends, removes an overlay layout from its parent.
 */
public final class RemoveOverlayAnimationListener implements Animation.AnimationListener
{
  private TableroActivity activity;
  
  public RemoveOverlayAnimationListener(TableroActivity paramTableroActivity)
  {
    this.activity = paramTableroActivity;
  }

  @Override
  public final void onAnimationEnd(Animation paramAnimation) {
    RelativeLayout localRelativeLayout = (RelativeLayout)this.activity.findViewById(R.id.estrella_layout);
    // The view may already be gone, so removal happens only if it is found. Its parent must be a
    // RelativeLayout.
    if (localRelativeLayout != null) {
      RelativeLayout localRelativeLayout2 = (RelativeLayout)localRelativeLayout.getParent();
      localRelativeLayout2.removeView(localRelativeLayout);
    }
  }

  @Override
  public final void onAnimationRepeat(Animation paramAnimation) {
  }

  @Override
  public final void onAnimationStart(Animation paramAnimation) {
  }
}
