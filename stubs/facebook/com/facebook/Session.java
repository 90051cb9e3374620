/*
 * Stand-in for the Facebook SDK's Session, used by this app for Facebook sign-in. It contacts
 * nothing: there is one session, opened for the user named by the system property facebook.user
 * ("<numericId>:<Name>"). With no user set, opening ends as a cancelled login (CLOSED with a
 * FacebookOperationCanceledException). Each state change is posted to the main looper, where it
 * reaches the status callbacks that UiLifecycleHelper registers.
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	private static final Session ACTIVE = new Session();

	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private SessionState state = SessionState.CREATED;

	private Session() {
	}

	/** Always the same instance: callers compare sessions by identity. */
	public static Session getActiveSession() {
		return ACTIVE;
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	/** Used by LoginButton: signs in the configured user, or ends as a cancelled login. */
	public void open() {
		if (Request.users("facebook.user").isEmpty()) {
			change(SessionState.CLOSED, new FacebookOperationCanceledException());
		} else {
			change(SessionState.OPENED, null);
		}
	}

	public void closeAndClearTokenInformation() {
		change(SessionState.CLOSED, null);
	}

	void addCallback(StatusCallback callback) {
		callbacks.add(callback);
	}

	void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	private void change(final SessionState newState, final Exception exception) {
		state = newState;
		post(new Runnable() {
			@Override
			public void run() {
				for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
					callback.call(Session.this, newState, exception);
				}
			}
		});
	}

	static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
