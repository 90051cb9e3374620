package com.pelvodor.builders;

import android.content.DialogInterface;

/**
 * When a dialog button is pressed, passes the answer and result fixed at construction to
 * handleAnswerEvent.
 */
final class BoardDialogClickListener implements DialogInterface.OnClickListener {

	private TableroActivity activity;

	BoardDialogClickListener(TableroActivity gameActivity, String answer,boolean result) {
		activity = gameActivity;
		this.answer = answer;
		this.result = result;
	}

	private final String answer;
	private final boolean result;

	@Override
	public final void onClick(DialogInterface dialog, int i) {
		this.activity.handleAnswerEvent(answer, Boolean.valueOf(result));
	}
}
