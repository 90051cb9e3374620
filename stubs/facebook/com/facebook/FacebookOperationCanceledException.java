/*
 * Stand-in for the Facebook SDK's FacebookOperationCanceledException: a cancelled login or a
 * cancelled requests dialog in this app. It contacts nothing.
 */
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {

	public FacebookOperationCanceledException() {
		super("Operación cancelada");
	}
}
