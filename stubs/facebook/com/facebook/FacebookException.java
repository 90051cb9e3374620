/*
 * Stand-in for the Facebook SDK's FacebookException, the error this app's Facebook callbacks
 * receive. It contacts nothing.
 */
package com.facebook;

public class FacebookException extends RuntimeException {

	FacebookException(String message) {
		super(message);
	}
}
