/*
 * Stand-in for the Facebook SDK's WebDialog, used by this app to invite friends (the requests
 * dialog). It contacts nothing and shows no window: show() posts the result to the main looper.
 * The friends "picked" are the ids in the system property facebook.invite (comma-separated); the
 * result holds "request" (a new request id) and "to[0]", "to[1]", ... With no open session or no
 * ids set, the dialog ends as cancelled (FacebookOperationCanceledException).
 */
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

public class WebDialog {

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	private static int lastRequestId;

	private final Session session;
	private final OnCompleteListener listener;

	private WebDialog(Session session, OnCompleteListener listener) {
		this.session = session;
		this.listener = listener;
	}

	public void show() {
		final Bundle values = new Bundle();
		int count = 0;
		for (String id : System.getProperty("facebook.invite", "").split(",")) {
			if (id.trim().length() > 0) {
				values.putString("to[" + count++ + "]", id.trim());
			}
		}
		final FacebookException error = session != null && session.isOpened() && count > 0
				? null : new FacebookOperationCanceledException();
		if (error == null) {
			values.putString("request", String.valueOf(++lastRequestId));
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(error == null ? values : null, error);
			}
		});
	}

	public static class RequestsDialogBuilder {
		private final Session session;
		private OnCompleteListener listener;

		public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
			this.session = session;
		}

		public RequestsDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(session, listener);
		}
	}
}
