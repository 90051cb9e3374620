/*
 * Stand-in for the Facebook SDK's UiLifecycleHelper, used by this app's screens to follow the
 * Facebook session. It contacts nothing: onCreate registers the screen's status callback on the
 * active session and onDestroy removes it. There is no login screen of another app to return from
 * and nothing is kept across restarts, so the other lifecycle calls have nothing to do.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UiLifecycleHelper {

	private final Session.StatusCallback callback;

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
		this.callback = callback;
	}

	public void onCreate(Bundle savedInstanceState) {
		Session.getActiveSession().addCallback(callback);
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onDestroy() {
		Session.getActiveSession().removeCallback(callback);
	}
}
