/*
 * When the dialog is cancelled, passes the tag and won flag fixed at construction to the
 * activity's handleAnswerEvent. This is the same call BoardDialogClickListener makes for a button
 * press.
 */
package com.pelvodor.builders;

import android.content.DialogInterface;

final class BoardDialogCancelListener implements
DialogInterface.OnCancelListener {
	private TableroActivity activity;
	
	BoardDialogCancelListener(TableroActivity gameActivity, String tag,boolean matchWon)
	{
		activity = gameActivity;
		this.tag=tag;
		this.matchWon=matchWon;
	}
	
	final private String tag;
	final private boolean matchWon;
	@Override
	public final void onCancel(DialogInterface dialog) {
		this.activity.handleAnswerEvent(tag, Boolean.valueOf(matchWon));
	}
}
