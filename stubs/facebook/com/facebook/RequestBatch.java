/*
 * Stand-in for the Facebook SDK's RequestBatch, used by this app to read the user and the friends
 * together. It contacts nothing: one runnable posted to the main looper answers each request and
 * runs its callback in order, then runs the batch callbacks.
 */
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public class RequestBatch {

	public interface Callback {
		void onBatchCompleted(RequestBatch batch);
	}

	private final Request[] requests;
	private final List<Callback> callbacks = new ArrayList<Callback>();

	public RequestBatch(Request... requests) {
		this.requests = requests;
	}

	public void addCallback(Callback callback) {
		callbacks.add(callback);
	}

	public void executeAsync() {
		Session.post(new Runnable() {
			@Override
			public void run() {
				for (Request request : requests) {
					request.complete();
				}
				for (Callback callback : callbacks) {
					callback.onBatchCompleted(RequestBatch.this);
				}
			}
		});
	}
}
