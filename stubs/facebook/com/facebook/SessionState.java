/*
 * Stand-in for the Facebook SDK's SessionState, used by this app's Facebook sign-in. It contacts
 * nothing: a session starts CREATED, becomes OPENED on sign-in and CLOSED on sign-out or a
 * cancelled login.
 */
package com.facebook;

public enum SessionState {
	CREATED, OPENED, CLOSED;

	public boolean isOpened() {
		return this == OPENED;
	}

	public boolean isClosed() {
		return this == CLOSED;
	}
}
