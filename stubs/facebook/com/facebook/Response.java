/*
 * Stand-in for the Facebook SDK's Response, used by this app's request callbacks. It contacts
 * nothing and only tells whether the request failed (its session was not open).
 */
package com.facebook;

public class Response {

	private final FacebookException error;

	Response(FacebookException error) {
		this.error = error;
	}

	public FacebookException getError() {
		return error;
	}
}
