package com.pelvodor.builders;

import android.content.DialogInterface;

/**
 * When a dialog button is pressed, passes the tag and won flag fixed at construction to
 * handleAnswerEvent.
 */
final class BoardDialogClickListener implements DialogInterface.OnClickListener {

	private TableroActivity activity;

	BoardDialogClickListener(TableroActivity gameActivity, String tag,boolean matchWon) {
		activity = gameActivity;
		this.tag = tag;
		this.matchWon = matchWon;
	}

	private final String tag;
	private final boolean matchWon;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.handleAnswerEvent(tag, Boolean.valueOf(matchWon));
	}
}
