package com.pelvodor.builders;

import android.content.DialogInterface;

/**
 * Sends the same answer event when the dialog is cancelled, so cancelling counts the same as
 * pressing the button.
 */
final class BoardDialogCancelListener implements
DialogInterface.OnCancelListener {
	private TableroActivity activity;
	
	BoardDialogCancelListener(TableroActivity gameActivity, String answer,boolean result)
	{
		activity = gameActivity;
		this.answer=answer;
		this.result=result;
	}
	
	final private String answer;
	final private boolean result;
	@Override
	public final void onCancel(DialogInterface paramDialogInterface) {
		this.activity.handleAnswerEvent(answer, Boolean.valueOf(result));
	}
}
