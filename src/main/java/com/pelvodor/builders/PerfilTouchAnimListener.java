package com.pelvodor.builders;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * Animates the changePassword text and opens the anonymous registration screen when the touch is
 * released.
 */
final class PerfilTouchAnimListener implements View.OnTouchListener {

	/** Animation for the press state. */
	private final Animation pressAnimation;

	/** Animation for the release state. */
	private final Animation releaseAnimation;

	/** Activity that opens the registration screen on release. */
	private PerfilActivity activity;

	/**
	 * Creates a new <code>PerfilTouchAnimListener</code> instance.
	 * 
	 * 
	 * @param activity
	 *            profile activity
	 * @param pressAnimation
	 *            animation for the press state
	 * @param releaseAnimation
	 *            animation for the release state
	 */

	PerfilTouchAnimListener(PerfilActivity activity,
			final Animation pressAnimation, final Animation releaseAnimation) {
		this.activity = activity;
		this.pressAnimation = pressAnimation;
		this.releaseAnimation = releaseAnimation;
	}

	@Override
	public final boolean onTouch(final View view, final MotionEvent motion) {
		// The animation runs on the changePassword view in the activity, whatever view was
		// touched.
		TextView tv = (TextView) activity.findViewById(R.id.changePassword);

		if (motion.getAction() == MotionEvent.ACTION_DOWN) {

			tv.startAnimation(pressAnimation);
			return true;

		} else if (motion.getAction() == MotionEvent.ACTION_UP
				|| motion.getAction() == MotionEvent.ACTION_CANCEL) {

			tv.startAnimation(releaseAnimation);
			if (motion.getAction() == MotionEvent.ACTION_CANCEL) {
				// A cancelled gesture is no tap: the text only springs back.
				return true;
			}

			// The result comes back to the activity with request code 1.
			Intent intent = new Intent(activity,
					RegisterAnonimousActivity.class);
			intent.putExtra("idUs", activity.userId);
			intent.putExtra("nombre", activity.userName);
			intent.putExtra("facebookid", activity.facebookId);
			intent.putExtra("facebookname", activity.facebookName);
			activity.startActivityForResult(intent, 1);

			return true;

		}

		// Every event is consumed, so the view's own click handling never runs.
		return true;

	}
}
