/*
 * Stand-in for the Facebook SDK's Graph Request, used by this app to read the signed-in user and
 * the user's friends. It contacts nothing: the user comes from the system property facebook.user
 * and the friends from facebook.friends (comma-separated "<numericId>:<Name>" entries). The
 * callback is posted to the main looper; a session that is not open gets an error and no data.
 */
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;

public class Request {

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	public interface GraphUserListCallback {
		void onCompleted(List<GraphUser> users, Response response);
	}

	private final Session session;
	private final GraphUserCallback userCallback;
	private final GraphUserListCallback listCallback;

	private Request(Session session, GraphUserCallback userCallback, GraphUserListCallback listCallback) {
		this.session = session;
		this.userCallback = userCallback;
		this.listCallback = listCallback;
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		return new Request(session, callback, null);
	}

	public static Request newMyFriendsRequest(Session session, GraphUserListCallback callback) {
		return new Request(session, null, callback);
	}

	/** The users here have only an id and a name, so the fields asked for change nothing. */
	public void setParameters(Bundle parameters) {
	}

	public void executeAsync() {
		Session.post(new Runnable() {
			@Override
			public void run() {
				complete();
			}
		});
	}

	/** Answers this request and runs its callback at once. */
	void complete() {
		boolean open = session != null && session.isOpened();
		Response response = new Response(open ? null : new FacebookException("La sesión de Facebook no está abierta"));
		if (userCallback != null) {
			List<GraphUser> me = users("facebook.user");
			userCallback.onCompleted(open && !me.isEmpty() ? me.get(0) : null, response);
		} else {
			listCallback.onCompleted(open ? users("facebook.friends") : null, response);
		}
	}

	/** Reads a comma-separated list of "<numericId>:<Name>" entries from a system property. */
	static List<GraphUser> users(String property) {
		List<GraphUser> users = new ArrayList<GraphUser>();
		for (String entry : System.getProperty(property, "").split(",")) {
			String[] parts = entry.split(":", 2);
			if (parts[0].trim().length() > 0) {
				users.add(new User(parts[0].trim(), parts.length > 1 ? parts[1].trim() : ""));
			}
		}
		return users;
	}

	private static final class User implements GraphUser {
		private final String id;
		private final String name;

		User(String id, String name) {
			this.id = id;
			this.name = name;
		}

		@Override
		public String getId() {
			return id;
		}

		@Override
		public String getName() {
			return name;
		}
	}
}
