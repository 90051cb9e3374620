/*
 * Stand-in for the Facebook SDK's LoginButton, the Facebook sign-in button in this app's layouts.
 * It contacts nothing: a click opens the active session for the user named by the system property
 * facebook.user (with none set, the login ends as cancelled) or, when the session is open, closes
 * it. Its text tells which of the two a click does.
 */
package com.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.Session;

import java.util.List;

public class LoginButton extends Button {

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		showState();
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Session session = Session.getActiveSession();
				if (session.isOpened()) {
					session.closeAndClearTokenInformation();
				} else {
					session.open();
				}
				showState();
			}
		});
	}

	/** Nobody is asked for permissions here. */
	public void setReadPermissions(List<String> permissions) {
	}

	private void showState() {
		setText(Session.getActiveSession().isOpened() ? "Salir de Facebook" : "Entrar con Facebook");
	}
}
